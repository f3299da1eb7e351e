// Stand-in for the Niagara host: the columns of a table.
package javax.baja.collection;

import java.util.List;

public class ColumnList
{
  public ColumnList(List<Column> cols) { this.cols = cols; }

  public int size() { return cols.size(); }
  public Column get(int i) { return cols.get(i); }

  public Column get(String name)
  {
    for (Column c : cols) if (c.getName().equals(name)) return c;
    return null;
  }

  public Column[] list() { return cols.toArray(new Column[0]); }

  private final List<Column> cols;
}

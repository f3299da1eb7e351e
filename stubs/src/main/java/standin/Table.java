// Stand-in for the Niagara host: a plain in-memory table; BQL results, histories and the alarm database are Tables.
package standin;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class Table<T extends BObject> extends BObject implements BITable<T>
{
  public Table(List<Column> columns) { this.columns = new ColumnList(columns); }

  /** Adds a row: its object and one cell per column. */
  public void add(T row, BObject[] cells)
  {
    rows.add(row);
    this.cells.add(cells);
  }

  public int size() { return rows.size(); }
  public T row(int i) { return rows.get(i); }
  public BObject cell(int row, int col) { return cells.get(row)[col]; }

  public ColumnList getColumns() { return columns; }

  public TableCursor<T> cursor()
  {
    return new TableCursor<T>()
    {
      public boolean next() { return ++i < rows.size(); }
      public T get() { return rows.get(i); }
      public BObject cell(Column c)
      {
        Column[] all = columns.list();
        for (int k = 0; k < all.length; k++) if (all[k] == c || all[k].getName().equals(c.getName())) return cells.get(i)[k];
        throw new IllegalArgumentException("no column " + c);
      }
      public void close() {}
      int i = -1;
    };
  }

  /** Tab-separated text: a header of column display names, then one line a row. */
  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder();
    Column[] all = columns.list();
    for (int k = 0; k < all.length; k++) sb.append(k > 0 ? "\t" : "").append(all[k].getDisplayName(cx));
    for (BObject[] r : cells)
    {
      sb.append('\n');
      for (int k = 0; k < r.length; k++) sb.append(k > 0 ? "\t" : "").append(r[k] == null ? "null" : r[k].toString(cx));
    }
    return sb.toString();
  }

  private final ColumnList columns;
  private final List<T> rows = new ArrayList<>();
  private final List<BObject[]> cells = new ArrayList<>();

  public static final Type TYPE = Sys.loadType(Table.class);
  public Type getType() { return TYPE; }
}

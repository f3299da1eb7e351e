// Stand-in for the Niagara host: a table model whose rows are components and whose columns read their properties.
package javax.baja.workbench.component.table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.ui.table.TableModel;

public class ComponentTableModel extends TableModel
{
  public abstract static class Column
  {
    public abstract String getName();
    public abstract BObject get(BComponent row);
  }

  public static class PropertyColumn extends Column
  {
    public PropertyColumn(Property prop) { this.prop = prop; }
    public String getName() { return prop.getName(); }
    public BObject get(BComponent row) { return row.get(prop); }
    private final Property prop;
  }

  public void setColumns(Column[] c) { columns = c; }

  public BComponent[] getRows() { return rows.toArray(new BComponent[0]); }
  public void addRows(BComponent[] r) { for (BComponent c : r) addRow(c); }
  public void addRow(BComponent c) { if (c != null && !rows.contains(c)) rows.add(c); }
  public void removeRow(String name) { rows.removeIf(c -> name.equals(c.getName())); }

  /** Sorts the rows by the column's values: numbers by value, the rest by text. */
  public void sortByColumn(int col, boolean ascending)
  {
    if (col < 0 || col >= columns.length) return;
    Column c = columns[col];
    Comparator<BComponent> cmp = (a, b) -> compare(c.get(a), c.get(b));
    rows.sort(ascending ? cmp : cmp.reversed());
  }

  private static int compare(BObject a, BObject b)
  {
    Double x = number(a), y = number(b);
    if (x != null && y != null) return Double.compare(x, y);
    return String.valueOf(a).compareTo(String.valueOf(b));
  }

  private static Double number(BObject o)
  {
    if (o instanceof BStatusNumeric) return ((BStatusNumeric)o).getValue();
    if (o instanceof BNumber) return ((BNumber)o).getDouble();
    return null;
  }

  /** The rows changed: the table lays them out again on its next paint. */
  public void updateTable() { if (getTable() != null) getTable().computePreferredSize(); }

  public int getRowCount() { return rows.size(); }
  public int getColumnCount() { return columns.length; }
  public String getColumnName(int col) { return columns[col].getName(); }
  public Object getValueAt(int row, int col) { return columns[col].get(rows.get(row)); }

  private Column[] columns = new Column[0];
  private final List<BComponent> rows = new ArrayList<>();
}

// Stand-in for the Niagara host: the rows and columns a table shows.
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();
  public abstract int getColumnCount();
  public abstract String getColumnName(int col);
  public abstract Object getValueAt(int row, int col);

  public boolean isColumnSortable(int col) { return false; }
  public void sortByColumn(int col, boolean ascending) {}

  public BTable getTable() { return table; }

  BTable table;
}

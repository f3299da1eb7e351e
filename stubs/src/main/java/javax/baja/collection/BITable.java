// Stand-in for the Niagara host: a table of rows with named columns (BQL results, histories, alarms).
package javax.baja.collection;

public interface BITable<T>
{
  ColumnList getColumns();
  TableCursor<T> cursor();
}

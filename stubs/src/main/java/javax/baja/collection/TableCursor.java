// Stand-in for the Niagara host: walks the rows of a table.
package javax.baja.collection;

import javax.baja.sys.BObject;

public interface TableCursor<T> extends AutoCloseable
{
  boolean next();
  /** The object of the current row (a component, a history or alarm record...). */
  T get();
  BObject cell(Column c);
  void close();
}

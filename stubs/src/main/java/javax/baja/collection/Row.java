// Stand-in for the Niagara host: one row of a random-access table.
package javax.baja.collection;

import javax.baja.sys.BObject;

public interface Row
{
  BObject cell(Column c);
}

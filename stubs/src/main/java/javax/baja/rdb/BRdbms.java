// Stand-in for the Niagara host: a relational database; the Orion objects added under it are its rows.
package javax.baja.rdb;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRdbms extends BComponent
{
  public static final Type TYPE = Sys.loadType(BRdbms.class);
  public Type getType() { return TYPE; }
}

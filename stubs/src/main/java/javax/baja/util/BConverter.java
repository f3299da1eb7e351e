// Stand-in for the Niagara host: converts the value of a link's source into the form of its target.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BConverter extends BStruct
{
  /** Called once when the link is made, with the source value and the target's current value. */
  public void init(BObject from, BObject to) {}

  public abstract BObject convert(BObject from, BObject to, Context cx);

  public static final Type TYPE = Sys.loadType(BConverter.class);
  public Type getType() { return TYPE; }
}

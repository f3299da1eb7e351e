// Stand-in for the Niagara host: an Hx view, the agent that writes an object as HTML.
package javax.baja.hx;

import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHxView extends BSingleton
{
  public abstract void write(HxOp op) throws Exception;

  public static final Type TYPE = Sys.loadType(BHxView.class);
  public Type getType() { return TYPE; }
}

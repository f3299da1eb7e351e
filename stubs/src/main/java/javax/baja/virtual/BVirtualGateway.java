// Stand-in for the Niagara host: the gateway that makes virtual components for a remote space.
package javax.baja.virtual;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BVirtualGateway extends BComponent
{
  public static final Type TYPE = Sys.loadType(BVirtualGateway.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a component made by a virtual gateway, living under it.
package javax.baja.virtual;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BVirtualComponent extends BComponent
{
  /** The gateway above this component. */
  public BVirtualGateway getVirtualGateway()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent()) if (c instanceof BVirtualGateway) return (BVirtualGateway)c;
    return null;
  }

  public static final Type TYPE = Sys.loadType(BVirtualComponent.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: what an ord resolved to.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class OrdTarget
{
  public OrdTarget(BObject object) { this.object = object; }
  public OrdTarget(OrdTarget base, BObject object) { this.object = object; }

  public BObject get() { return object; }
  public BComponent getComponent() { return object instanceof BComponent ? (BComponent)object : null; }

  private final BObject object;
}

// Stand-in for the Niagara host: what an ord resolved to.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class OrdTarget
{
  public OrdTarget(BObject object) { this.object = object; }
  public OrdTarget(OrdTarget base, BObject object) { this.object = object; this.base = base; }

  public BObject get() { return object; }

  public OrdTarget getBase() { return base; }

  /** What guards the target; this host has no permissions, so a station user reads everything. */
  public Protected getSecurityTarget() { return cx -> true; }

  public interface Protected { boolean canRead(OrdTarget cx); }

  private final BObject object;
  private OrdTarget base;
}

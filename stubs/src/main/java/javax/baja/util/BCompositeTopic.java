// Stand-in for the Niagara host: a topic of a component inside, shown on its parent; its mirror link carries the events out.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCompositeTopic extends BStruct
{
  public static final Property link = newProperty(0, new BMirrorLink(), null);

  public Mirror getMirror() { return new Mirror((BLink)get(link)); }

  /** Follows the inner topic named by the link (after its ord or slot changed). */
  public void relink()
  {
    BLink l = (BLink)get(link);
    l.deactivate();
    if (getParentComponent() != null && getParentComponent().isMounted()) l.activate();
  }

  public static class Mirror
  {
    Mirror(BLink link) { this.link = link; }
    public final BLink link;
  }

  /** A link from the inner topic; each event goes on to the links from the composite slot on the parent. */
  public static class BMirrorLink extends BLink
  {
    public void propagate(BValue value, Context cx)
    {
      BComponent owner = getTargetComponent();
      String name = getParent() == null ? null : getParent().getName();
      if (owner == null || name == null) return;
      for (BLink k : owner.getKnobs()) if (k.isActive() && k.getSourceSlotName().equals(name)) k.propagate(value, cx);
    }

    public static final Type TYPE = Sys.loadType(BMirrorLink.class);
    public Type getType() { return TYPE; }
  }

  public static final Type TYPE = Sys.loadType(BCompositeTopic.class);
  public Type getType() { return TYPE; }
}

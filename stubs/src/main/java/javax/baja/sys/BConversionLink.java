// Stand-in for the Niagara host: a link whose converter turns the source value into the target's form; a source component is followed as it changes.
package javax.baja.sys;

import javax.baja.naming.BOrd;
import javax.baja.util.BConverter;

public class BConversionLink extends BLink
{
  public static final Property converter = newProperty(0, new BDefaultConverter(), null);

  public BConversionLink() {}

  public BConversionLink(BOrd source, String sourceSlot, String targetSlot, BConverter c)
  {
    super(source, sourceSlot, targetSlot, true);
    set(converter, c);
  }

  public BConverter getConverter() { return (BConverter)get(converter); }

  /**
   * A conversion link when the source slot holds a component and the target slot a simple,
   * with the first converter agent registered on the component's type (init with both values); else null.
   */
  public static BConversionLink make(BComponent src, String srcSlot, BComponent dst, String dstSlot)
  {
    BValue from = src.get(srcSlot), to = dst.get(dstSlot);
    if (!(from instanceof BComponent) || !(to instanceof BSimple)) return null;
    for (String a : Sys.registry().agentNamesOn(from.getType()))
    {
      Type t = Sys.getType(a);
      if (!t.is(BConverter.TYPE)) continue;
      BConverter c = (BConverter)t.getInstance();
      c.init(from, to);
      return new BConversionLink(src.getHandleOrd(), srcSlot, dstSlot, c);
    }
    return null;
  }

  protected BValue convert(BValue from, BValue to, Context cx) { return (BValue)getConverter().convert(from, to, cx); }

  public void activate()
  {
    super.activate();
    BComponent s = getSourceComponent();
    BValue v = s == null ? null : s.get(getSourceSlotName());
    if (!(v instanceof BComponent) || follower != null) return;
    follower = new Subscriber()
    {
      public void event(BComponentEvent e)
      {
        if (e.getId() == BComponentEvent.PROPERTY_CHANGED && isActive()) propagate(v, null);
      }
    };
    follower.subscribe((BComponent)v);
  }

  public void deactivate()
  {
    if (follower != null) follower.unsubscribeAll();
    follower = null;
    super.deactivate();
  }

  private Subscriber follower;

  /** The plain link's conversion, until a converter is chosen. */
  public static class BDefaultConverter extends BConverter
  {
    public BObject convert(BObject from, BObject to, Context cx)
    {
      if (to == null || from.getType() == to.getType() || to.getType().is(from.getType())) return from;
      return standin.Convert.convert((BValue)from, (BValue)to);
    }

    public static final Type TYPE = Sys.loadType(BDefaultConverter.class);
    public Type getType() { return TYPE; }
  }

  public static final Type TYPE = Sys.loadType(BConversionLink.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a link held by its target component, carrying a source slot to a target slot.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class BLink extends BStruct
{
  public static final Property sourceOrd = newProperty(0, BOrd.NULL, null);
  public static final Property sourceSlotName = newProperty(0, "", null);
  public static final Property targetSlotName = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);

  public BOrd getSourceOrd() { return (BOrd)get(sourceOrd); }
  public String getSourceSlotName() { return getString(sourceSlotName); }
  public String getTargetSlotName() { return getString(targetSlotName); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Type TYPE = Sys.loadType(BLink.class);
  public Type getType() { return TYPE; }

  public BLink() {}

  public BLink(BOrd source, String sourceSlot, String targetSlot, boolean enabled)
  {
    set(sourceOrd, source);
    setString(sourceSlotName, sourceSlot);
    setString(targetSlotName, targetSlot);
    setEnabled(enabled);
  }

  /** A direct link to a source object, for a source not yet in the component tree (a widget's links to its parts). */
  public BLink(BComponent source, String sourceSlot, String targetSlot)
  {
    this(BOrd.NULL, sourceSlot, targetSlot, true);
    direct = source;
  }

  public BComponent getSourceComponent()
  {
    if (source != null) return source;
    if (direct != null) return direct;
    try { return (BComponent)getSourceOrd().get(getTargetComponent()); }
    catch (Exception e) { return null; }
  }

  public BComponent getTargetComponent() { return getParentComponent(); }
  public Slot getSourceSlot() { BComponent s = getSourceComponent(); return s == null ? null : s.getSlot(getSourceSlotName()); }

  public boolean isActive() { return source != null; }

  public void activate()
  {
    if (source != null) return;
    BComponent s = getSourceComponent();
    if (s == null) return;
    source = s;
    srcName = getSourceSlotName().intern();
    s.addKnob(this);
    BComponent t = getTargetComponent();
    Slot ss = s.getSlot(srcName);
    if (ss instanceof Property && s.isRunning() && t != null && t.isRunning()) propagate(s.get((Property)ss), null);
  }

  public void deactivate()
  {
    if (source != null) source.removeKnob(this);
    source = null;
  }

  String sourceSlot() { return srcName; }

  /** Hands a value (or a topic's event) on to the target property or action. */
  public void propagate(BValue value, Context cx)
  {
    BComponent t = getTargetComponent();
    if (t == null || !getEnabled()) return;
    Slot ts = t.getSlot(getTargetSlotName());
    if (ts instanceof Property)
    {
      if (value == null) return;
      BValue v = convert(value, t.get((Property)ts), cx);
      if (v != null) t.set((Property)ts, v.newCopy(), cx);
    }
    else if (ts instanceof Action && t.isRunning())
    {
      Action a = (Action)ts;
      BValue arg = value == null ? null : convert(value, a.def, cx);
      if (arg == null && value != null && a.def != null) return;
      t.invoke(a, arg == null ? null : arg.newCopy(), cx);
    }
  }

  /** The value in the form of the target; links between a status value and a simple carry the value over. */
  protected BValue convert(BValue from, BValue to, Context cx)
  {
    if (to == null || from.getType() == to.getType() || to.getType().is(from.getType())) return from;
    return standin.Convert.convert(from, to);
  }

  private volatile BComponent source;
  private BComponent direct;
  private String srcName;
}

// Stand-in for the Niagara host: a control point; writables take the highest priority input (in1..in16) or the fallback.
package javax.baja.control;

import javax.baja.control.util.BOverride;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);
  public static final Action execute = newAction(4, null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public abstract Property getOutProperty();

  public BStatusValue getOutStatusValue() { return (BStatusValue)get(getOutProperty()); }
  public BStatusValue getStatusValue() { return getOutStatusValue(); }
  public BStatus getStatus() { return getOutStatusValue().getStatus(); }
  public String getValueWithFacets() { return getOutStatusValue().valueToString(getFacets()); }
  public String getValueWithFacets(BFacets f) { return getOutStatusValue().valueToString(f); }

  public boolean isWritablePoint() { return getSlot("in16") != null; }

  public BFacets getSlotFacets(Slot s)
  {
    if (s.isProperty() && get((Property)s) instanceof BStatusValue) return getFacets();
    return super.getSlotFacets(s);
  }

  public void started() throws Exception { execute(); }

  public void changed(Property p, Context cx)
  {
    String n = p.getName();
    if (n.equals("fallback") || p != getOutProperty() && get(p) instanceof BStatusValue || p == facets) execute();
    else if (p == getOutProperty() && !isWritablePoint() && !executing) execute();
  }

  public void execute() { if (isRunning()) invoke(execute, null, null); }

  /** Called on each execution with the out value; subclasses work out their output here. */
  public void onExecute(BStatusValue out, Context cx) {}

  public void doExecute() { doExecute(null); }

  /** Works out the output (writables), then runs the point's extensions on it. */
  public void doExecute(Context cx)
  {
    if (executing) return;
    executing = true;
    try
    {
      BStatusValue out = getOutStatusValue();
      if (isWritablePoint())
      {
        String level = "def";
        BStatusValue src = (BStatusValue)get("fallback");
        for (int i = 1; i <= 16; i++)
        {
          BStatusValue in = (BStatusValue)get("in" + i);
          if (in.getStatus().isValid()) { level = String.valueOf(i); src = in; break; }
        }
        int bits = src.getStatus().getBits() & ~BStatus.OVERRIDDEN;
        if (level.equals("1") || level.equals("8")) bits |= BStatus.OVERRIDDEN;
        BStatusValue next = (BStatusValue)out.newCopy();
        next.setValueValue(src.getValueValue());
        next.setStatus(BStatus.make(bits, BFacets.make("activeLevel", BString.make(level))));
        set(getOutProperty(), next, cx);
        out = getOutStatusValue();
      }
      onExecute(out, cx);
      for (BPointExtension ext : getChildren(BPointExtension.class)) ext.onExecute(out, cx);
    }
    finally { executing = false; }
  }

  /** Writes a priority level (null clears it); a timed override schedules its own release. */
  protected void write(int level, BValue value, BOverride ovr, Action release)
  {
    BStatusValue in = (BStatusValue)get("in" + level).newCopy();
    if (value == null) in.setStatus(BStatus.nullStatus);
    else { in.setValueValue(value); in.setStatus(BStatus.ok); }
    if (level == 8 && overrideTicket != null) { overrideTicket.cancel(); overrideTicket = null; }
    set("in" + level, in);
    BRelTime d = ovr == null ? BRelTime.DEFAULT : ovr.getDuration();
    if (value != null && release != null && d.getMillis() > 0) overrideTicket = Clock.schedule(this, d, release, null);
  }

  protected void writeFallback(BValue value)
  {
    BStatusValue f = (BStatusValue)get("fallback").newCopy();
    f.setValueValue(value);
    f.setStatus(BStatus.ok);
    set("fallback", f);
  }

  private boolean executing;
  private Clock.Ticket overrideTicket;

  public static final Type TYPE = Sys.loadType(BControlPoint.class);
  public Type getType() { return TYPE; }
}

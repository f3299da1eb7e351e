// Stand-in for the Niagara host: the argument of an override action, with its duration (0 = until released).
package javax.baja.control.util;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOverride extends BStruct
{
  public static final Property duration = newProperty(0, BRelTime.DEFAULT, null);

  public BOverride() {}
  public BOverride(BRelTime d) { setDuration(d); }

  public BRelTime getDuration() { return (BRelTime)get(duration); }
  public void setDuration(BRelTime v) { set(duration, v, null); }

  /** Caps the duration the user may choose (kept as a facet of the argument). */
  public void setMaxOverrideDuration(BRelTime v) { maxDuration = v; }
  public BRelTime getMaxOverrideDuration() { return maxDuration; }

  private BRelTime maxDuration = BRelTime.DEFAULT;

  public static final Type TYPE = Sys.loadType(BOverride.class);
  public Type getType() { return TYPE; }
}

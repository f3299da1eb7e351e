// Stand-in for the Niagara host: a writable point with a 16-level priority array and a fallback.
package javax.baja.control;

import javax.baja.control.util.BOverride;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanWritable extends BBooleanPoint
{
  public static final Property in1 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in2 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in3 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in4 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in5 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in6 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in7 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in8 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in9 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in10 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in11 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in12 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in13 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in14 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in15 = newProperty(0, new BStatusBoolean(), null);
  public static final Property in16 = newProperty(0, new BStatusBoolean(), null);
  public static final Property fallback = newProperty(0, new BStatusBoolean(), null);
  public static final Action emergencyActive = newAction(0, null);
  public static final Action emergencyInactive = newAction(0, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action active = newAction(0, new BOverride(), null);
  public static final Action inactive = newAction(0, new BOverride(), null);
  public static final Action auto = newAction(0, null);
  public static final Action set = newAction(0, BBoolean.FALSE, null);
  public static final Action cancelMinTimer = newAction(0, null);

  public BBooleanWritable()
  {
    for (int i = 1; i <= 16; i++) ((BStatusBoolean)get("in" + i)).setStatus(javax.baja.status.BStatus.nullStatus);
  }

  public BStatusBoolean getFallback() { return (BStatusBoolean)get(fallback); }

  public void emergencyActive() { invoke(emergencyActive, null, null); }
  public void emergencyInactive() { invoke(emergencyInactive, null, null); }
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void active(BOverride v) { invoke(active, v, null); }
  public void inactive(BOverride v) { invoke(inactive, v, null); }
  public void auto() { invoke(auto, null, null); }
  public void set(BBoolean v) { invoke(set, v, null); }
  public void cancelMinTimer() { invoke(cancelMinTimer, null, null); }

  public void doEmergencyActive() { write(1, BBoolean.TRUE, null, null); }
  public void doEmergencyInactive() { write(1, BBoolean.FALSE, null, null); }
  public void doEmergencyAuto() { write(1, null, null, null); }
  public void doActive(BOverride v) { write(8, BBoolean.TRUE, v, auto); }
  public void doInactive(BOverride v) { write(8, BBoolean.FALSE, v, auto); }
  public void doAuto() { write(8, null, null, null); }
  public void doSet(BBoolean v) { writeFallback(v); }
  /**
   * This stub has no minimum active or inactive timers, so cancelling one only runs execute again.
   * In Niagara, a boolean writable has minActiveTime and minInactiveTime properties, and this
   * action ends the minimum-time hold that is running.
   */
  public void doCancelMinTimer() { execute(); }

  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a writable point with a 16-level priority array and a fallback.
package javax.baja.control;

import javax.baja.control.util.BNumericOverride;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable extends BNumericPoint
{
  public static final Property in1 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in2 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in3 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in4 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in5 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in6 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in7 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in8 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in9 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in10 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in11 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in12 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in13 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in14 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in15 = newProperty(0, new BStatusNumeric(), null);
  public static final Property in16 = newProperty(0, new BStatusNumeric(), null);
  public static final Property fallback = newProperty(0, new BStatusNumeric(), null);
  public static final Action emergencyOverride = newAction(0, BDouble.make(0), null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(0, new BNumericOverride(), null);
  public static final Action auto = newAction(0, null);
  public static final Action set = newAction(0, BDouble.make(0), null);

  public BNumericWritable()
  {
    for (int i = 1; i <= 16; i++) ((BStatusNumeric)get("in" + i)).setStatus(javax.baja.status.BStatus.nullStatus);
  }

  public BStatusNumeric getFallback() { return (BStatusNumeric)get(fallback); }

  public void emergencyOverride(BDouble v) { invoke(emergencyOverride, v, null); }
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void override(BNumericOverride v) { invoke(override, v, null); }
  public void auto() { invoke(auto, null, null); }
  public void set(BDouble v) { invoke(set, v, null); }

  public void doEmergencyOverride(BDouble v) { write(1, v, null, null); }
  public void doEmergencyAuto() { write(1, null, null, null); }
  public void doOverride(BNumericOverride v) { write(8, v.get("value"), v, auto); }
  public void doAuto() { write(8, null, null, null); }
  public void doSet(BDouble v) { writeFallback(v); }

  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
  public Type getType() { return TYPE; }
}

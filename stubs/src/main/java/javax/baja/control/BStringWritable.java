// Stand-in for the Niagara host: a writable point with a 16-level priority array and a fallback.
package javax.baja.control;

import javax.baja.control.util.BStringOverride;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringWritable extends BStringPoint
{
  public static final Property in1 = newProperty(0, new BStatusString(), null);
  public static final Property in2 = newProperty(0, new BStatusString(), null);
  public static final Property in3 = newProperty(0, new BStatusString(), null);
  public static final Property in4 = newProperty(0, new BStatusString(), null);
  public static final Property in5 = newProperty(0, new BStatusString(), null);
  public static final Property in6 = newProperty(0, new BStatusString(), null);
  public static final Property in7 = newProperty(0, new BStatusString(), null);
  public static final Property in8 = newProperty(0, new BStatusString(), null);
  public static final Property in9 = newProperty(0, new BStatusString(), null);
  public static final Property in10 = newProperty(0, new BStatusString(), null);
  public static final Property in11 = newProperty(0, new BStatusString(), null);
  public static final Property in12 = newProperty(0, new BStatusString(), null);
  public static final Property in13 = newProperty(0, new BStatusString(), null);
  public static final Property in14 = newProperty(0, new BStatusString(), null);
  public static final Property in15 = newProperty(0, new BStatusString(), null);
  public static final Property in16 = newProperty(0, new BStatusString(), null);
  public static final Property fallback = newProperty(0, new BStatusString(), null);
  public static final Action emergencyOverride = newAction(0, BString.make(""), null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(0, new BStringOverride(), null);
  public static final Action auto = newAction(0, null);
  public static final Action set = newAction(0, BString.make(""), null);

  public BStringWritable()
  {
    for (int i = 1; i <= 16; i++) ((BStatusString)get("in" + i)).setStatus(javax.baja.status.BStatus.nullStatus);
  }

  public BStatusString getFallback() { return (BStatusString)get(fallback); }

  public void emergencyOverride(BString v) { invoke(emergencyOverride, v, null); }
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void override(BStringOverride v) { invoke(override, v, null); }
  public void auto() { invoke(auto, null, null); }
  public void set(BString v) { invoke(set, v, null); }

  public void doEmergencyOverride(BString v) { write(1, v, null, null); }
  public void doEmergencyAuto() { write(1, null, null, null); }
  public void doOverride(BStringOverride v) { write(8, v.get("value"), v, auto); }
  public void doAuto() { write(8, null, null, null); }
  public void doSet(BString v) { writeFallback(v); }

  public static final Type TYPE = Sys.loadType(BStringWritable.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a writable point with a 16-level priority array and a fallback.
package javax.baja.control;

import javax.baja.control.util.BEnumOverride;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumWritable extends BEnumPoint
{
  public static final Property in1 = newProperty(0, new BStatusEnum(), null);
  public static final Property in2 = newProperty(0, new BStatusEnum(), null);
  public static final Property in3 = newProperty(0, new BStatusEnum(), null);
  public static final Property in4 = newProperty(0, new BStatusEnum(), null);
  public static final Property in5 = newProperty(0, new BStatusEnum(), null);
  public static final Property in6 = newProperty(0, new BStatusEnum(), null);
  public static final Property in7 = newProperty(0, new BStatusEnum(), null);
  public static final Property in8 = newProperty(0, new BStatusEnum(), null);
  public static final Property in9 = newProperty(0, new BStatusEnum(), null);
  public static final Property in10 = newProperty(0, new BStatusEnum(), null);
  public static final Property in11 = newProperty(0, new BStatusEnum(), null);
  public static final Property in12 = newProperty(0, new BStatusEnum(), null);
  public static final Property in13 = newProperty(0, new BStatusEnum(), null);
  public static final Property in14 = newProperty(0, new BStatusEnum(), null);
  public static final Property in15 = newProperty(0, new BStatusEnum(), null);
  public static final Property in16 = newProperty(0, new BStatusEnum(), null);
  public static final Property fallback = newProperty(0, new BStatusEnum(), null);
  public static final Action emergencyOverride = newAction(0, BDynamicEnum.DEFAULT, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(0, new BEnumOverride(), null);
  public static final Action auto = newAction(0, null);
  public static final Action set = newAction(0, BDynamicEnum.DEFAULT, null);

  public BEnumWritable()
  {
    for (int i = 1; i <= 16; i++) ((BStatusEnum)get("in" + i)).setStatus(javax.baja.status.BStatus.nullStatus);
  }

  public BStatusEnum getFallback() { return (BStatusEnum)get(fallback); }

  public void emergencyOverride(BDynamicEnum v) { invoke(emergencyOverride, v, null); }
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }
  public void override(BEnumOverride v) { invoke(override, v, null); }
  public void auto() { invoke(auto, null, null); }
  public void set(BDynamicEnum v) { invoke(set, v, null); }

  public void doEmergencyOverride(BDynamicEnum v) { write(1, v, null, null); }
  public void doEmergencyAuto() { write(1, null, null, null); }
  public void doOverride(BEnumOverride v) { write(8, v.get("value"), v, auto); }
  public void doAuto() { write(8, null, null, null); }
  public void doSet(BDynamicEnum v) { writeFallback(v); }

  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
  public Type getType() { return TYPE; }
}

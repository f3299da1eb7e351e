// Stand-in for the Niagara host: an offnormal algorithm; this base one never alarms.
package javax.baja.alarm.ext;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOffnormalAlgorithm extends BAlarmAlgorithm
{
  /** The state the value puts the source in (normal, offnormal, highLimit, lowLimit). */
  public BAlarmState checkAlarm(BStatusValue out) { return BAlarmState.normal; }

  public static final Type TYPE = Sys.loadType(BOffnormalAlgorithm.class);
  public Type getType() { return TYPE; }
}

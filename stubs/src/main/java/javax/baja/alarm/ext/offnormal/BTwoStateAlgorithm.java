// Stand-in for the Niagara host: an offnormal algorithm with two states, normal and offnormal.
package javax.baja.alarm.ext.offnormal;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BOffnormalAlgorithm;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTwoStateAlgorithm extends BOffnormalAlgorithm
{
  protected abstract boolean isNormal(BStatusValue out);

  public BAlarmState checkAlarm(BStatusValue out) { return isNormal(out) ? BAlarmState.normal : BAlarmState.offnormal; }

  /** True while the extension is offnormal. */
  public boolean isCurrentOffnormal()
  {
    BAlarmSourceExt e = getParentExt();
    return e != null && e.getAlarmState() == BAlarmState.offnormal;
  }

  public static final Type TYPE = Sys.loadType(BTwoStateAlgorithm.class);
  public Type getType() { return TYPE; }
}

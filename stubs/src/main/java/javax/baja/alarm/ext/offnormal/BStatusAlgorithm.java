// Stand-in for the Niagara host: offnormal while the value's status has any of the alarm status bits.
package javax.baja.alarm.ext.offnormal;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusAlgorithm extends BTwoStateAlgorithm
{
  public static final Property alarmValues = newProperty(0, BStatus.ok, null);

  public void setAlarmValues(BStatus v) { set(alarmValues, v, null); }

  protected boolean isNormal(BStatusValue out) { return (out.getStatus().getBits() & ((BStatus)get(alarmValues)).getBits()) == 0; }

  public static final Type TYPE = Sys.loadType(BStatusAlgorithm.class);
  public Type getType() { return TYPE; }
}

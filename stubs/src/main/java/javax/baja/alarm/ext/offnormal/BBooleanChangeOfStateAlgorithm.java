// Stand-in for the Niagara host: offnormal while a boolean value equals the alarm value.
package javax.baja.alarm.ext.offnormal;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanChangeOfStateAlgorithm extends BTwoStateAlgorithm
{
  public static final Property alarmValue = newProperty(0, true, null);

  public void setAlarmValue(boolean v) { setBoolean(alarmValue, v, null); }

  protected boolean isNormal(BStatusValue out)
  {
    return !(out instanceof BStatusBoolean) || ((BStatusBoolean)out).getValue() != getBoolean(alarmValue);
  }

  public static final Type TYPE = Sys.loadType(BBooleanChangeOfStateAlgorithm.class);
  public Type getType() { return TYPE; }
}

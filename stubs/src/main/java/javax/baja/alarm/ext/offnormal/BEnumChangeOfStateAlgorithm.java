// Stand-in for the Niagara host: offnormal while an enum value is one of the alarm values.
package javax.baja.alarm.ext.offnormal;

import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumChangeOfStateAlgorithm extends BTwoStateAlgorithm
{
  public static final Property alarmValues = newProperty(0, BEnumRange.DEFAULT, null);

  public void setAlarmValues(BEnumRange v) { set(alarmValues, v, null); }

  protected boolean isNormal(BStatusValue out)
  {
    return !(out instanceof BStatusEnum) || java.util.Arrays.stream(((BEnumRange)get(alarmValues)).getOrdinals()).noneMatch(o -> o == ((BStatusEnum)out).getValue().getOrdinal());
  }

  public static final Type TYPE = Sys.loadType(BEnumChangeOfStateAlgorithm.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: fault while a numeric value is out of the fault limits (same rules as the offnormal one).
package javax.baja.alarm.ext.fault;

import java.util.Map;

import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.alarm.ext.BLimitEnable;
import javax.baja.alarm.ext.offnormal.BOutOfRangeAlgorithm;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

public class BOutOfRangeFaultAlgorithm extends BFaultAlgorithm
{
  public static final Property highLimit = newProperty(0, 100.0, null);
  public static final Property lowLimit = newProperty(0, 0.0, null);
  public static final Property deadband = newProperty(0, 0.0, null);
  public static final Property highLimitText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property lowLimitText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property limitEnable = newProperty(0, new BLimitEnable(), null);

  public void setHighLimit(double v) { setDouble(highLimit, v, null); }
  public void setLowLimit(double v) { setDouble(lowLimit, v, null); }
  public void setDeadband(double v) { setDouble(deadband, v, null); }
  public void setHighLimitText(BFormat v) { set(highLimitText, v, null); }
  public void setLowLimitText(BFormat v) { set(lowLimitText, v, null); }
  public void setLimitEnable(BLimitEnable v) { set(limitEnable, v, null); }

  public boolean isFault(BStatusValue out)
  {
    limit = BOutOfRangeAlgorithm.limitState(this, out, limit);
    return limit != BAlarmState.normal;
  }

  public String getAlarmText(BAlarmState s) { return BOutOfRangeAlgorithm.limitText(this, limit); }

  public void writeAlarmData(BStatusValue out, Map<String, BObject> map) { BOutOfRangeAlgorithm.limitData(this, getParentPoint(), map); }

  private BAlarmState limit = BAlarmState.normal;

  public static final Type TYPE = Sys.loadType(BOutOfRangeFaultAlgorithm.class);
  public Type getType() { return TYPE; }
}

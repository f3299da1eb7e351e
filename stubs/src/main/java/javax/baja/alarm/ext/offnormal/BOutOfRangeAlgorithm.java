// Stand-in for the Niagara host: offnormal when a numeric value is above the high limit or below the low limit; back inside the deadband is normal.
package javax.baja.alarm.ext.offnormal;

import java.util.Map;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BLimitEnable;
import javax.baja.alarm.ext.BOffnormalAlgorithm;
import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

public class BOutOfRangeAlgorithm extends BOffnormalAlgorithm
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

  public BAlarmState checkAlarm(BStatusValue out)
  {
    BAlarmSourceExt e = getParentExt();
    return limitState(this, out, e == null ? BAlarmState.normal : e.getAlarmState());
  }

  public String getAlarmText(BAlarmState s) { return limitText(this, s); }

  public void writeAlarmData(BStatusValue out, Map<String, BObject> map) { limitData(this, getParentPoint(), map); }

  /** highLimit/lowLimit by the enabled limits; a limit state is kept until the value is back past the limit by the deadband. */
  public static BAlarmState limitState(BComplex alg, BStatusValue out, BAlarmState cur)
  {
    if (!(out instanceof BStatusNumeric) || !out.getStatus().isValid()) return cur;
    double v = ((BStatusNumeric)out).getValue();
    if (Double.isNaN(v)) return BAlarmState.normal;
    double hi = alg.getDouble(alg.getProperty("highLimit")), lo = alg.getDouble(alg.getProperty("lowLimit")), db = alg.getDouble(alg.getProperty("deadband"));
    BLimitEnable en = (BLimitEnable)alg.get("limitEnable");
    if (cur == BAlarmState.highLimit && en.getHighLimitEnable() && v > hi - db) return cur;
    if (cur == BAlarmState.lowLimit && en.getLowLimitEnable() && v < lo + db) return cur;
    if (en.getHighLimitEnable() && v > hi) return BAlarmState.highLimit;
    if (en.getLowLimitEnable() && v < lo) return BAlarmState.lowLimit;
    return BAlarmState.normal;
  }

  public static String limitText(BComplex alg, BAlarmState s)
  {
    Object f = s == BAlarmState.highLimit ? alg.get("highLimitText") : s == BAlarmState.lowLimit ? alg.get("lowLimitText") : null;
    return f == null ? null : ((BFormat)f).getFormat();
  }

  public static void limitData(BComplex alg, BControlPoint p, Map<String, BObject> map)
  {
    BFacets f = p == null ? BFacets.NULL : p.getFacets();
    for (String k : new String[] { "highLimit", "lowLimit", "deadband" })
      map.put(k, BString.make(BDouble.toString(alg.getDouble(alg.getProperty(k)), f)));
  }

  public static final Type TYPE = Sys.loadType(BOutOfRangeAlgorithm.class);
  public Type getType() { return TYPE; }
}

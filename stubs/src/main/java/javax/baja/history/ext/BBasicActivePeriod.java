// Stand-in for the Niagara host: an active period of a daily time window; start equal to end means all day.
package javax.baja.history.ext;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBasicActivePeriod extends BActivePeriod
{
  public static final Property startTime = newProperty(0, BTime.MIDNIGHT, null);
  public static final Property endTime = newProperty(0, BTime.MIDNIGHT, null);

  /** In [start, end) by time of day; an end before the start wraps past midnight. */
  public boolean isActive(BAbsTime t)
  {
    long x = t.getTimeOfDayMillis(), s = ((BTime)get(startTime)).getTimeOfDayMillis(), e = ((BTime)get(endTime)).getTimeOfDayMillis();
    if (s == e) return true;
    return s < e ? x >= s && x < e : x >= s || x < e;
  }

  public static final Type TYPE = Sys.loadType(BBasicActivePeriod.class);
  public Type getType() { return TYPE; }
}

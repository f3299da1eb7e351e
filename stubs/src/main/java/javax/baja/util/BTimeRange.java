// Stand-in for the Niagara host: a range of the time of day.
package javax.baja.util;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTimeRange extends BStruct
{
  public static final Property startTime = newProperty(0, BTime.MIDNIGHT, null);
  public static final Property endTime = newProperty(0, BTime.MIDNIGHT, null);

  public BTimeRange() {}
  public BTimeRange(BTime start, BTime end) { set(startTime, start); set(endTime, end); }

  public BTime getStartTime() { return (BTime)get(startTime); }
  public BTime getEndTime() { return (BTime)get(endTime); }

  /** True when the time of day lies in [start, end); an end at or before the start wraps past midnight. */
  public boolean includes(BAbsTime t)
  {
    long x = t.getTimeOfDayMillis(), s = getStartTime().getTimeOfDayMillis(), e = getEndTime().getTimeOfDayMillis();
    return s < e ? x >= s && x < e : x >= s || x < e;
  }

  public static final Type TYPE = Sys.loadType(BTimeRange.class);
  public Type getType() { return TYPE; }
}

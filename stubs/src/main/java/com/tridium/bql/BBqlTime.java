// Stand-in for the Niagara host: BQL's time functions (start and end of the day, month or year of a time).
package com.tridium.bql;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;

public final class BBqlTime
{
  private BBqlTime() {}

  public static BAbsTime startofday(BAbsTime t) { return BAbsTime.make(t, BTime.MIDNIGHT); }
  public static BAbsTime endofday(BAbsTime t) { return last(startofday(t).nextDay()); }
  public static BAbsTime startofmonth(BAbsTime t) { return BAbsTime.make(t.getYear(), t.getMonth(), 1); }
  public static BAbsTime endofmonth(BAbsTime t) { return last(startofmonth(t).nextMonth()); }
  public static BAbsTime startofyear(BAbsTime t) { return BAbsTime.make(t.getYear(), javax.baja.sys.BMonth.make(0), 1); }
  public static BAbsTime endofyear(BAbsTime t) { return last(BAbsTime.make(t.getYear() + 1, javax.baja.sys.BMonth.make(0), 1)); }

  /** The last millisecond before the next period starts. */
  private static BAbsTime last(BAbsTime next) { return next.subtract(BRelTime.make(1)); }
}

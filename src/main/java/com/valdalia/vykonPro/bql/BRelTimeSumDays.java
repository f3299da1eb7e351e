/*
 * Adds up BRelTime durations across query rows and returns the total in days as a double. The
 * value is built from the days, hours and minutes parts of the summed duration.
 */
package com.valdalia.vykonPro.bql;

import javax.baja.bql.BIAggregator;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

// -----------------
// RelTimeSumDays
// -----------------

public class BRelTimeSumDays extends BObject implements BIAggregator {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTimeSumDays.class);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////  

  public void aggregate(BRelTime value)
  {
    // Sums in milliseconds, so a negative row lowers the total.
    sum += value.getMillis();
  }

  public BDouble commit()
  {
    BRelTime elapsed = BRelTime.make(sum);
    // Seconds and milliseconds are dropped. Example: 1 day 12 h 30 min gives 1 + 12/24 + 30/1440 =
    // 1.5208 days.
    double total = elapsed.getDaysPart() + elapsed.getHoursPart()/24.0 + elapsed.getMinutesPart()/1440.0;
    return BDouble.make(total);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private long sum = 0;

}

/*
 * Adds up BRelTime durations across query rows and returns the total in hours as a double. The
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
// RelTimeSumHours
// -----------------

public class BRelTimeSumHours extends BObject implements BIAggregator {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTimeSumHours.class);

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
    // Seconds and milliseconds are dropped. Example: 1 day 12 h 30 min gives 24 + 12 + 30/60 =
    // 36.5 hours.
    double total = elapsed.getDaysPart()*24 + elapsed.getHoursPart() + elapsed.getMinutesPart()/60.0;
    return BDouble.make(total);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private long sum = 0;

}

/*
 * Adds up BRelTime durations across query rows and returns the total as formatted text. Each row
 * feeds aggregate, and commit formats the sum once at the end, using display options held in the
 * boolean fields.
 */
package com.valdalia.vykonPro.bql;

import javax.baja.bql.BIAggregator;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

// -----------------
// RelTimeSum
// -----------------

public class BRelTimeSum extends BObject implements BIAggregator {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTimeSum.class);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////  

  public void aggregate(BRelTime value)
  {
    sum += value.getMillis();
  }

  public void aggregate(BRelTime value, BBoolean showDay, BBoolean showSec, BBoolean showMillis)
  {
    // These fields are overwritten on every row, so the flags of the last row aggregated decide
    // the format.
    SHOW_DAY = showDay;
    SHOW_MILLIS = showMillis;
    SHOW_SECONDS = showSec;
    sum += value.getMillis();
  }

  public BString commit()
  {
    BFacets facets = BFacets.make("showSeconds", SHOW_SECONDS, "showMilliseconds", SHOW_MILLIS, "SHOW_DAY", SHOW_DAY);
    // Example: rows of 90 min and 45 min give a total of 8,100,000 ms, or 2 h 15 min, before
    // formatting.
    BRelTime elapsed = BRelTime.make(sum);
    return BString.make(elapsed.toString(facets));
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private long sum = 0;
  /**
   * These defaults apply when only the one-argument aggregate is called.
   */
  private BBoolean SHOW_DAY = BBoolean.make(true);
  private BBoolean SHOW_MILLIS = BBoolean.make(false);
  private BBoolean SHOW_SECONDS = BBoolean.make(false);
}

/*
 * Adds up how long a boolean value stays at a chosen state, from rows of state, timestamp and
 * value, and returns the total as a BRelTime. The three-value overloads start timing at the first
 * sample equal to state and add each span that ends when the value leaves it. The rollup overloads
 * also count the time from the start of the row's rollup period when the first sample is already
 * active. On that path, commit adds a still-open span up to the period end or now. Spans are the
 * later timestamp minus the earlier one, so samples out of time order give negative spans.
 */
package com.valdalia.vykonPro.bql;

import com.tridium.bql.BBqlTime;

import javax.baja.bql.BIAggregator;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BAbsTimeRange;

// -----------------
// Runtime
// -----------------

public class BRuntime extends BObject implements BIAggregator {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRuntime.class);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////  

  public void aggregate(BBoolean state, BAbsTime tstamp, BBoolean value)
  {
    // These wrapper overloads unbox BBoolean, so every mix of boxed and plain flags reaches the
    // same logic.
    aggregate(state.getBoolean(), tstamp, value.getBoolean());
  }

  public void aggregate(boolean state, BAbsTime tstamp, BBoolean value)
  {
    aggregate(state, tstamp, value.getBoolean());
  }

  public void aggregate(BBoolean state, BAbsTime tstamp, boolean value)
  {
    aggregate(state.getBoolean(), tstamp, value);
  }

  public void aggregate(boolean state, BAbsTime tstamp, boolean value)
  {
    // Example with state true: true at 0 s starts timing, false at 10 s adds 10 s, true at 15 s
    // restarts timing, and false at 20 s adds 5 s, giving 15 s in all.
    if (startOf == BAbsTime.NULL) {
      if (value == state) {
        startOf = tstamp;
        currentState = value;
      }
    } else if (currentState != value && currentState == state) {
      // The value left the active state, so the span since startOf is added.
      long diff = tstamp.getMillis() - startOf.getMillis();
      elapsed = BRelTime.make(elapsed.getMillis() + diff);
      currentState = value;
    } else if ((currentState != value) && (currentState != state)) {
      currentState = value;
      // The value entered the active state, so a new span starts here.
      startOf = tstamp;
    }
  }

  public void aggregate(BString rollup, BBoolean state, BAbsTime tstamp, BBoolean value)
  {
    aggregate(rollup.toString(), state.getBoolean(), tstamp, value.getBoolean());
  }

  public void aggregate(String rollup, boolean state, BAbsTime tstamp, boolean value)
  {
    // The range is recomputed from each row, so commit sees the rollup period of the last row.
    range = calcRollup(rollup, tstamp);
    // Only this path sets checkState. The three-value overloads leave it at its default of false.
    checkState = state;
    if (firstRecord) {
      if (value == state) {  //active during first sample!
        // Example, daily rollup with state true: a first row that is true at 06:00 counts the 6
        // hours from midnight.
        startOf = range.getStartTime();
        currentState = value;
        long diff = tstamp.getMillis() - startOf.getMillis();
        elapsed = BRelTime.make(diff);
        System.out.println("aggregate startOf=" + startOf + " | tstamp=" + tstamp + " | value=" + value + " | elapsed=" + elapsed);
        // startOf moves to this row, so the span already counted is not added again at the next
        // change.
        startOf = tstamp;
      } else {
        startOf = tstamp;
        currentState = value;
        System.out.println("aggregate firstRecord tstamp=" + tstamp + " | value=" + value);
      }
      firstRecord = false;
    } else if (currentState != value && currentState == state) { //check for active states
      long diff = tstamp.getMillis() - startOf.getMillis();
      elapsed = BRelTime.make(elapsed.getMillis() + diff);
      currentState = value;
      System.out.println("aggregate startOf=" + startOf + " | tstamp=" + tstamp + " | value=" + value + " | elapsed=" + elapsed);
    } else if ((currentState != value) && (currentState != state)) { //check for inactive states
      currentState = value;
      startOf = tstamp;
    } else {
      // Rows that leave the value unchanged are skipped, so repeated samples do not split a span.
      System.out.println("aggregate skipping tstamp=" + tstamp + " | value=" + value);
    } //otherwise cut through all no change states
  }

  /**
   * Returns the period containing tstamp for the rollup name. Any other name gives a range from
   * DEFAULT to END_OF_TIME.
   */
  public BAbsTimeRange calcRollup(String rollup, BAbsTime tstamp) {
    BAbsTime start = BAbsTime.DEFAULT;
    BAbsTime end = BAbsTime.END_OF_TIME;

    if (rollup.equals("hourly")) {
      start = BAbsTime.make(tstamp, BTime.make(tstamp.getHour(), 0, 0, 0));
      // Example: 14:37 gives 14:00:00.000 to 14:59:59.999, ending one millisecond before the next
      // hour.
      end = start.add(BRelTime.makeHours(1)).subtract(BRelTime.make(1));
    } else if (rollup.equals("daily")) {
      start = BBqlTime.startofday(tstamp);
      end = BBqlTime.endofday(tstamp);
    } else if (rollup.equals("weekly")) {
      BWeekday first = BWeekday.getFirstDayOfWeek(null); //use locale specific start date
      // On the first day of the week itself, prev would go back a whole week, so tstamp is kept
      // instead.
      if (tstamp.getWeekday() != BWeekday.getFirstDayOfWeek(null)) {
        start = tstamp.prev(first);
      } else {
        start = tstamp;
      }
      start = BAbsTime.make(start, BTime.MIDNIGHT);
      // The range ends one millisecond before the next first day of the week, so it spans seven
      // days from midnight.
      end = start.next(first).subtract(BRelTime.make(1));
    } else if (rollup.equals("monthly")) {
      start = BBqlTime.startofmonth(tstamp);
      end = BBqlTime.endofmonth(tstamp);
    } else if (rollup.equals("yearly")) {
      start = BBqlTime.startofyear(tstamp);
      end = BBqlTime.endofyear(tstamp);
    }
    return new BAbsTimeRange(start, end);
  }

  public BRelTime commit()
  {
    //check for current state still set - add to elapsed
    if (currentState == checkState && range.getEndTime() != BAbsTime.NULL) {
      // The open span runs to the period end, capped at now while the period is still in progress.
      // Example: startOf 22:00 and now 22:30 inside today's daily period adds 30 min.
      BAbsTime end = range.getEndTime();
      if (end.isAfter(BAbsTime.now())) end = BAbsTime.now();
      long diff = end.getMillis() - startOf.getMillis();
      lastElapsed = BRelTime.make(elapsed.getMillis() + diff);
      System.out.println("commit startOf=" + startOf + " | end=" + range.getEndTime() + " | value=" + currentState + " | elapsed=" + elapsed + " | lastElapsed=" + lastElapsed);
    } else {
      // commit never changes elapsed, so it can be called again, and the open span is recomputed
      // each time.
      lastElapsed = elapsed;
    }
    return lastElapsed;
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private BAbsTime startOf = BAbsTime.NULL;
  private BAbsTimeRange range = new BAbsTimeRange();
  private boolean checkState;
  private boolean currentState;
  /**
   * Marks the first row on the rollup path, which is handled apart from the state-change rules.
   */
  private boolean firstRecord = true;
  private BRelTime elapsed = BRelTime.DEFAULT;
  private BRelTime lastElapsed = BRelTime.DEFAULT;

}

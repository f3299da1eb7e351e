package com.valdalia.vykonPro.bql;

import com.tridium.bql.util.BDynamicTimeRange;
import com.valdalia.vykonPro.enums.BBaseLineRangeEnum;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Derives a baseline range from timeRangeIn and publishes it as timeRangeOut. It also publishes
 * the offset between the two starts as shift, and recalculates on a timer matched to the input
 * range's type.
 */
public class BRangeShifter
        extends BComponent {

  //region Property "timeRangeIn"

  /**
   * Slot for the {@code timeRangeIn} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#getTimeRangeIn
   * @see com.valdalia.vykonPro.bql.BRangeShifter#setTimeRangeIn
   */
  public static final Property timeRangeIn = newProperty(Flags.SUMMARY, BDynamicTimeRange.make("today"), null);

  /**
   * Get the {@code timeRangeIn} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#timeRangeIn
   */
  public BDynamicTimeRange getTimeRangeIn() {
    return (BDynamicTimeRange)get(timeRangeIn);
  }

  /**
   * Set the {@code timeRangeIn} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#timeRangeIn
   */
  public void setTimeRangeIn(BDynamicTimeRange v) {
    set(timeRangeIn, v, null);
  }
  //endregion Property "timeRangeIn"

  //region Property "timeRangeOut"

  /**
   * Slot for the {@code timeRangeOut} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#getTimeRangeOut
   * @see com.valdalia.vykonPro.bql.BRangeShifter#setTimeRangeOut
   */
  public static final Property timeRangeOut = newProperty(Flags.READONLY | Flags.SUMMARY, BDynamicTimeRange.make("today"), null);

  /**
   * Get the {@code timeRangeOut} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#timeRangeOut
   */
  public BDynamicTimeRange getTimeRangeOut() {
    return (BDynamicTimeRange)get(timeRangeOut);
  }

  /**
   * Set the {@code timeRangeOut} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#timeRangeOut
   */
  public void setTimeRangeOut(BDynamicTimeRange v) {
    set(timeRangeOut, v, null);
  }
  //endregion Property "timeRangeOut"

  //region Property "baseLinePeriod"

  /**
   * Slot for the {@code baseLinePeriod} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#getBaseLinePeriod
   * @see com.valdalia.vykonPro.bql.BRangeShifter#setBaseLinePeriod
   */
  public static final Property baseLinePeriod = newProperty(0, new BStatusEnum( BDynamicEnum.make(0, BEnumRange.make(BBaseLineRangeEnum.TYPE))), null);

  /**
   * Get the {@code baseLinePeriod} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#baseLinePeriod
   */
  public BStatusEnum getBaseLinePeriod() {
    return (BStatusEnum)get(baseLinePeriod);
  }

  /**
   * Set the {@code baseLinePeriod} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#baseLinePeriod
   */
  public void setBaseLinePeriod(BStatusEnum v) {
    set(baseLinePeriod, v, null);
  }
  //endregion Property "baseLinePeriod"

  //region Property "shift"

  /**
   * Slot for the {@code shift} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#getShift
   * @see com.valdalia.vykonPro.bql.BRangeShifter#setShift
   */
  public static final Property shift = newProperty(Flags.READONLY | Flags.SUMMARY, BRelTime.make(0L), null);

  /**
   * Get the {@code shift} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#shift
   */
  public BRelTime getShift() {
    return (BRelTime)get(shift);
  }

  /**
   * Set the {@code shift} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#shift
   */
  public void setShift(BRelTime v) {
    set(shift, v, null);
  }
  //endregion Property "shift"

  //region Property "updatePeriod"

  /**
   * Slot for the {@code updatePeriod} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#getUpdatePeriod
   * @see com.valdalia.vykonPro.bql.BRangeShifter#setUpdatePeriod
   */
  public static final Property updatePeriod = newProperty(Flags.HIDDEN, BRelTime.makeMinutes(15), null);

  /**
   * Get the {@code updatePeriod} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#updatePeriod
   */
  public BRelTime getUpdatePeriod() {
    return (BRelTime)get(updatePeriod);
  }

  /**
   * Set the {@code updatePeriod} property.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#updatePeriod
   */
  public void setUpdatePeriod(BRelTime v) {
    set(updatePeriod, v, null);
  }
  //endregion Property "updatePeriod"

  //region Action "timerExpired"

  /**
   * Slot for the {@code timerExpired} action.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#timerExpired()
   */
  public static final Action timerExpired = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code timerExpired} action.
   *
   * @see com.valdalia.vykonPro.bql.BRangeShifter#timerExpired
   */
  public void timerExpired() {
    invoke(timerExpired, null, null);
  }
  //endregion Action "timerExpired"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRangeShifter.class);

  // ---------------------------------------------------------------
  // Life-cycle methods
  // ---------------------------------------------------------------

  @Override
  public void started() {
    // Nothing is calculated or scheduled unless the component is running.
    if (!isRunning()) return;
    calculate();
    initTimer();
  }

  @Override
  public void stopped() {
    // Cancels the pending recalculation so no timer fires after stop.
    if (updateTicket != null) {
      updateTicket.cancel();
    }
  }

  @Override
  public void changed(Property p, Context cx) {
    if (!isRunning()) return;
    if (p.equals(timeRangeIn)) {
      calculate();
      initTimer();
    } else if (p.equals(baseLinePeriod)) {
      // ordinal 4 lets the output range be edited by hand
      if (getBaseLinePeriod().getEnum().getOrdinal() == 4) {
        // READONLY is toggled only when it differs from what the mode needs.
        Slot s = getSlot("timeRangeOut");
        if (Flags.isReadonly(this, s)) {
          setFlags(s, getFlags(s) & ~Flags.READONLY);
        }
      } else {
        Slot s = getSlot("timeRangeOut");
        if (!Flags.isReadonly(this, s)) {
          setFlags(s, getFlags(s) | Flags.READONLY);
        }
      }
      // The baseline rule changed, so the range and the timer are rebuilt.
      calculate();
      initTimer();
    } else if (p.equals(timeRangeOut)) {
      // Edits to timeRangeOut count only while it is editable. In every other mode calculate
      // writes timeRangeOut itself, and this check keeps that write from recalculating again.
      Slot s = getSlot("timeRangeOut");
      if (!Flags.isReadonly(this, s)) {
        calculate();
        initTimer();
      }
    } else if (p.equals(updatePeriod)) {
      // Only the timer is rebuilt; the current ranges stay as they are.
      initTimer();
    }
  }

  /**
   * A clock change moves the absolute fire times, so the timer is rebuilt. The range itself is not
   * recalculated.
   */
  public void clockChanged(BRelTime shift) {
    initTimer();
  }

  public void doTimerExpired() {
    calculate();
    initTimer();
  }

  private void calculate() {
    BAbsTime current = Clock.time();
    BAbsTime previousStart;
    BAbsTime previousStop;
    BRelTime difference = BRelTime.make(0L);
    // Both ends are resolved against the same current time.
    BAbsTime start = getTimeRangeIn().getStartTime(current);
    BAbsTime stop = getTimeRangeIn().getEndTime(current);
    previousStart = BAbsTime.NULL;
    previousStop = BAbsTime.NULL;
    // Ordinal 1 steps both ends back to the previous occurrence of the same weekday, 2 steps back
    // one month and 3 steps back one year. Ordinal 0 copies the input unchanged. Ordinal 4 and any
    // unknown ordinal leave timeRangeOut as it is.
    switch (getBaseLinePeriod().getEnum().getOrdinal()) {
      default:
      case 4:
        break;
      case 1:
        previousStart = start.prev(start.getWeekday());
        previousStop = stop.prev(stop.getWeekday());
        break;
      case 2:
        previousStart = start.prevMonth();
        previousStop = stop.prevMonth();
        break;
      case 3:
        previousStart = start.prevYear();
        previousStop = stop.prevYear();
        break;
      case 0:
        // previousStart stays NULL here, so the shift is taken from the copied range below and
        // comes out zero.
        setTimeRangeOut((BDynamicTimeRange) getTimeRangeIn().newCopy());
        break;
    }
    if (previousStart != BAbsTime.NULL) {
      difference = start.delta(previousStart);
      setTimeRangeOut(BDynamicTimeRange.make(previousStart, previousStop));
    } else {
      // For ordinals 0 and 4 the shift is measured against whatever timeRangeOut now holds,
      // resolved at the same current time.
      difference = start.delta(getTimeRangeOut().getStartTime(current));
    }
    // The sign of delta is flipped before storing.
    setShift(BRelTime.make(difference.getMillis() * -1));

  }

  /**
   * Any pending ticket is cancelled first, so at most one timer is outstanding. Range-type
   * ordinals 1, 3 and 6 fire at the next midnight, 5 at the next Sunday midnight, 8 on the first
   * of next month and 10 on the first of January next year. Ordinals 2, 4, 7 and 9 repeat after
   * updatePeriod. Any other ordinal leaves no timer.
   */
  private void initTimer() {
    if (!isRunning()) return;
    int ordinal = getTimeRangeIn().getRangeType().getOrdinal();
    BAbsTime current = Clock.time();
    if (updateTicket != null) {
      updateTicket.cancel();
    }
    switch (ordinal) {
      case 1:
      case 3:
      case 6: {
        BAbsTime future = BAbsTime.make(current.nextDay(), BTime.MIDNIGHT);
        updateTicket = Clock.schedule(this, future, timerExpired, null);
        break;
      }
      case 5: {
        BAbsTime future = BAbsTime.make(current.next(BWeekday.sunday), BTime.MIDNIGHT);
        updateTicket = Clock.schedule(this, future, timerExpired, null);
        break;
      }
      case 8: {
        // Takes the first of the current month and moves it forward one month.
        BAbsTime future = BAbsTime.make(current.getYear(), current.getMonth(), 1).nextMonth();
        updateTicket = Clock.schedule(this, future, timerExpired, null);
        break;
      }
      case 10: {
        // BMonth ordinal 0 is January, so this fires at the start of next year.
        BAbsTime future = BAbsTime.make(current.getYear() + 1, BMonth.make(0), 1);
        updateTicket = Clock.schedule(this, future, timerExpired, null);
        break;
      }
      case 2:
      case 4:
      case 7:
      case 9: {
        // Fires updatePeriod from now. doTimerExpired re-arms it after each run.
        updateTicket = Clock.schedule(this, getUpdatePeriod(), timerExpired, null);
        break;
      }
    }
  }

  private static final BIcon icon = BIcon.std("clock.png");

  @Override
  public BIcon getIcon() { return icon; }

  /**
   * Stays null until the first timer is scheduled.
   */
  Clock.Ticket updateTicket;
}

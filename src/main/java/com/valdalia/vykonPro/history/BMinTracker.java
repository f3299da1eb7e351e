package com.valdalia.vykonPro.history;

import com.valdalia.vykonPro.enums.BDateModeEnum;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMinTracker tracks the minimum value of its input for each month of the
 * year, together with the timestamp of each monthly minimum and of the last
 * reset.  Months follow either the calendar or a billing cycle that starts
 * on a configured day of the month.  The monthly minima and timestamps can
 * be read as 12-element arrays.
 */
public class BMinTracker extends BComponent
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "enabled"

  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0, true,BFacets.makeBoolean("enabled", "disabled") );

  /**
   * Get the {@code enabled} property.
   * @see #enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the {@code enabled} property.
   * @see #enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  //endregion Property "enabled"

  //region Property "facets"

  /**
   * Slot for the {@code facets} property.
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property facets = newProperty(0, BFacets.makeNumeric(),null);

  /**
   * Get the {@code facets} property.
   * @see #facets
   */
  public BFacets getFacets() { return (BFacets)get(facets); }

  /**
   * Set the {@code facets} property.
   * @see #facets
   */
  public void setFacets(BFacets v) { set(facets, v, null); }

  //endregion Property "facets"

  //region Property "dateMode"

  /**
   * Slot for the {@code dateMode} property.
   * @see #getDateMode
   * @see #setDateMode
   */
  public static final Property dateMode = newProperty(Flags.OPERATOR, BDynamicEnum.make(0, BEnumRange.make(BDateModeEnum.TYPE)),null);

  /**
   * Get the {@code dateMode} property.
   * @see #dateMode
   */
  public BEnum getDateMode() { return (BEnum)get(dateMode); }

  /**
   * Set the {@code dateMode} property.
   * @see #dateMode
   */
  public void setDateMode(BEnum v) { set(dateMode, v, null); }

  //endregion Property "dateMode"

  //region Property "billingCycleStartDay"

  /**
   * Slot for the {@code billingCycleStartDay} property.
   * @see #getBillingCycleStartDay
   * @see #setBillingCycleStartDay
   */
  public static final Property billingCycleStartDay = newProperty(Flags.OPERATOR, 1,BFacets.makeInt(null, 1, 28));

  /**
   * Get the {@code billingCycleStartDay} property.
   * @see #billingCycleStartDay
   */
  public int getBillingCycleStartDay() { return getInt(billingCycleStartDay); }

  /**
   * Set the {@code billingCycleStartDay} property.
   * @see #billingCycleStartDay
   */
  public void setBillingCycleStartDay(int v) { setInt(billingCycleStartDay, v, null); }

  //endregion Property "billingCycleStartDay"

  //region Property "in"

  /**
   * Slot for the {@code in} property.
   * @see #getIn
   * @see #setIn
   */
  public static final Property in = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code in} property.
   * @see #in
   */
  public BStatusNumeric getIn() { return (BStatusNumeric)get(in); }

  /**
   * Set the {@code in} property.
   * @see #in
   */
  public void setIn(BStatusNumeric v) { set(in, v, null); }

  //endregion Property "in"

  //region Property "lastReset"

  /**
   * Slot for the {@code lastReset} property.
   * @see #getLastReset
   * @see #setLastReset
   */
  public static final Property lastReset = newProperty(Flags.READONLY | Flags.SUMMARY, BAbsTime.NULL,null);

  /**
   * Get the {@code lastReset} property.
   * @see #lastReset
   */
  public BAbsTime getLastReset() { return (BAbsTime)get(lastReset); }

  /**
   * Set the {@code lastReset} property.
   * @see #lastReset
   */
  public void setLastReset(BAbsTime v) { set(lastReset, v, null); }

  //endregion Property "lastReset"

  //region Property "januaryMin"

  /**
   * Slot for the {@code januaryMin} property.
   * @see #getJanuaryMin
   * @see #setJanuaryMin
   */
  public static final Property januaryMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code januaryMin} property.
   * @see #januaryMin
   */
  public BStatusNumeric getJanuaryMin() { return (BStatusNumeric)get(januaryMin); }

  /**
   * Set the {@code januaryMin} property.
   * @see #januaryMin
   */
  public void setJanuaryMin(BStatusNumeric v) { set(januaryMin, v, null); }

  //endregion Property "januaryMin"

  //region Property "januaryTimestamp"

  /**
   * Slot for the {@code januaryTimestamp} property.
   * @see #getJanuaryTimestamp
   * @see #setJanuaryTimestamp
   */
  public static final Property januaryTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code januaryTimestamp} property.
   * @see #januaryTimestamp
   */
  public BAbsTime getJanuaryTimestamp() { return (BAbsTime)get(januaryTimestamp); }

  /**
   * Set the {@code januaryTimestamp} property.
   * @see #januaryTimestamp
   */
  public void setJanuaryTimestamp(BAbsTime v) { set(januaryTimestamp, v, null); }

  //endregion Property "januaryTimestamp"

  //region Property "februaryMin"

  /**
   * Slot for the {@code februaryMin} property.
   * @see #getFebruaryMin
   * @see #setFebruaryMin
   */
  public static final Property februaryMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code februaryMin} property.
   * @see #februaryMin
   */
  public BStatusNumeric getFebruaryMin() { return (BStatusNumeric)get(februaryMin); }

  /**
   * Set the {@code februaryMin} property.
   * @see #februaryMin
   */
  public void setFebruaryMin(BStatusNumeric v) { set(februaryMin, v, null); }

  //endregion Property "februaryMin"

  //region Property "februaryTimestamp"

  /**
   * Slot for the {@code februaryTimestamp} property.
   * @see #getFebruaryTimestamp
   * @see #setFebruaryTimestamp
   */
  public static final Property februaryTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code februaryTimestamp} property.
   * @see #februaryTimestamp
   */
  public BAbsTime getFebruaryTimestamp() { return (BAbsTime)get(februaryTimestamp); }

  /**
   * Set the {@code februaryTimestamp} property.
   * @see #februaryTimestamp
   */
  public void setFebruaryTimestamp(BAbsTime v) { set(februaryTimestamp, v, null); }

  //endregion Property "februaryTimestamp"

  //region Property "marchMin"

  /**
   * Slot for the {@code marchMin} property.
   * @see #getMarchMin
   * @see #setMarchMin
   */
  public static final Property marchMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code marchMin} property.
   * @see #marchMin
   */
  public BStatusNumeric getMarchMin() { return (BStatusNumeric)get(marchMin); }

  /**
   * Set the {@code marchMin} property.
   * @see #marchMin
   */
  public void setMarchMin(BStatusNumeric v) { set(marchMin, v, null); }

  //endregion Property "marchMin"

  //region Property "marchTimestamp"

  /**
   * Slot for the {@code marchTimestamp} property.
   * @see #getMarchTimestamp
   * @see #setMarchTimestamp
   */
  public static final Property marchTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code marchTimestamp} property.
   * @see #marchTimestamp
   */
  public BAbsTime getMarchTimestamp() { return (BAbsTime)get(marchTimestamp); }

  /**
   * Set the {@code marchTimestamp} property.
   * @see #marchTimestamp
   */
  public void setMarchTimestamp(BAbsTime v) { set(marchTimestamp, v, null); }

  //endregion Property "marchTimestamp"

  //region Property "aprilMin"

  /**
   * Slot for the {@code aprilMin} property.
   * @see #getAprilMin
   * @see #setAprilMin
   */
  public static final Property aprilMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code aprilMin} property.
   * @see #aprilMin
   */
  public BStatusNumeric getAprilMin() { return (BStatusNumeric)get(aprilMin); }

  /**
   * Set the {@code aprilMin} property.
   * @see #aprilMin
   */
  public void setAprilMin(BStatusNumeric v) { set(aprilMin, v, null); }

  //endregion Property "aprilMin"

  //region Property "aprilTimestamp"

  /**
   * Slot for the {@code aprilTimestamp} property.
   * @see #getAprilTimestamp
   * @see #setAprilTimestamp
   */
  public static final Property aprilTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code aprilTimestamp} property.
   * @see #aprilTimestamp
   */
  public BAbsTime getAprilTimestamp() { return (BAbsTime)get(aprilTimestamp); }

  /**
   * Set the {@code aprilTimestamp} property.
   * @see #aprilTimestamp
   */
  public void setAprilTimestamp(BAbsTime v) { set(aprilTimestamp, v, null); }

  //endregion Property "aprilTimestamp"

  //region Property "mayMin"

  /**
   * Slot for the {@code mayMin} property.
   * @see #getMayMin
   * @see #setMayMin
   */
  public static final Property mayMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code mayMin} property.
   * @see #mayMin
   */
  public BStatusNumeric getMayMin() { return (BStatusNumeric)get(mayMin); }

  /**
   * Set the {@code mayMin} property.
   * @see #mayMin
   */
  public void setMayMin(BStatusNumeric v) { set(mayMin, v, null); }

  //endregion Property "mayMin"

  //region Property "mayTimestamp"

  /**
   * Slot for the {@code mayTimestamp} property.
   * @see #getMayTimestamp
   * @see #setMayTimestamp
   */
  public static final Property mayTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code mayTimestamp} property.
   * @see #mayTimestamp
   */
  public BAbsTime getMayTimestamp() { return (BAbsTime)get(mayTimestamp); }

  /**
   * Set the {@code mayTimestamp} property.
   * @see #mayTimestamp
   */
  public void setMayTimestamp(BAbsTime v) { set(mayTimestamp, v, null); }

  //endregion Property "mayTimestamp"

  //region Property "juneMin"

  /**
   * Slot for the {@code juneMin} property.
   * @see #getJuneMin
   * @see #setJuneMin
   */
  public static final Property juneMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code juneMin} property.
   * @see #juneMin
   */
  public BStatusNumeric getJuneMin() { return (BStatusNumeric)get(juneMin); }

  /**
   * Set the {@code juneMin} property.
   * @see #juneMin
   */
  public void setJuneMin(BStatusNumeric v) { set(juneMin, v, null); }

  //endregion Property "juneMin"

  //region Property "juneTimestamp"

  /**
   * Slot for the {@code juneTimestamp} property.
   * @see #getJuneTimestamp
   * @see #setJuneTimestamp
   */
  public static final Property juneTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code juneTimestamp} property.
   * @see #juneTimestamp
   */
  public BAbsTime getJuneTimestamp() { return (BAbsTime)get(juneTimestamp); }

  /**
   * Set the {@code juneTimestamp} property.
   * @see #juneTimestamp
   */
  public void setJuneTimestamp(BAbsTime v) { set(juneTimestamp, v, null); }

  //endregion Property "juneTimestamp"

  //region Property "julyMin"

  /**
   * Slot for the {@code julyMin} property.
   * @see #getJulyMin
   * @see #setJulyMin
   */
  public static final Property julyMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code julyMin} property.
   * @see #julyMin
   */
  public BStatusNumeric getJulyMin() { return (BStatusNumeric)get(julyMin); }

  /**
   * Set the {@code julyMin} property.
   * @see #julyMin
   */
  public void setJulyMin(BStatusNumeric v) { set(julyMin, v, null); }

  //endregion Property "julyMin"

  //region Property "julyTimestamp"

  /**
   * Slot for the {@code julyTimestamp} property.
   * @see #getJulyTimestamp
   * @see #setJulyTimestamp
   */
  public static final Property julyTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code julyTimestamp} property.
   * @see #julyTimestamp
   */
  public BAbsTime getJulyTimestamp() { return (BAbsTime)get(julyTimestamp); }

  /**
   * Set the {@code julyTimestamp} property.
   * @see #julyTimestamp
   */
  public void setJulyTimestamp(BAbsTime v) { set(julyTimestamp, v, null); }

  //endregion Property "julyTimestamp"

  //region Property "augustMin"

  /**
   * Slot for the {@code augustMin} property.
   * @see #getAugustMin
   * @see #setAugustMin
   */
  public static final Property augustMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code augustMin} property.
   * @see #augustMin
   */
  public BStatusNumeric getAugustMin() { return (BStatusNumeric)get(augustMin); }

  /**
   * Set the {@code augustMin} property.
   * @see #augustMin
   */
  public void setAugustMin(BStatusNumeric v) { set(augustMin, v, null); }

  //endregion Property "augustMin"

  //region Property "augustTimestamp"

  /**
   * Slot for the {@code augustTimestamp} property.
   * @see #getAugustTimestamp
   * @see #setAugustTimestamp
   */
  public static final Property augustTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code augustTimestamp} property.
   * @see #augustTimestamp
   */
  public BAbsTime getAugustTimestamp() { return (BAbsTime)get(augustTimestamp); }

  /**
   * Set the {@code augustTimestamp} property.
   * @see #augustTimestamp
   */
  public void setAugustTimestamp(BAbsTime v) { set(augustTimestamp, v, null); }

  //endregion Property "augustTimestamp"

  //region Property "septemberMin"

  /**
   * Slot for the {@code septemberMin} property.
   * @see #getSeptemberMin
   * @see #setSeptemberMin
   */
  public static final Property septemberMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code septemberMin} property.
   * @see #septemberMin
   */
  public BStatusNumeric getSeptemberMin() { return (BStatusNumeric)get(septemberMin); }

  /**
   * Set the {@code septemberMin} property.
   * @see #septemberMin
   */
  public void setSeptemberMin(BStatusNumeric v) { set(septemberMin, v, null); }

  //endregion Property "septemberMin"

  //region Property "septemberTimestamp"

  /**
   * Slot for the {@code septemberTimestamp} property.
   * @see #getSeptemberTimestamp
   * @see #setSeptemberTimestamp
   */
  public static final Property septemberTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code septemberTimestamp} property.
   * @see #septemberTimestamp
   */
  public BAbsTime getSeptemberTimestamp() { return (BAbsTime)get(septemberTimestamp); }

  /**
   * Set the {@code septemberTimestamp} property.
   * @see #septemberTimestamp
   */
  public void setSeptemberTimestamp(BAbsTime v) { set(septemberTimestamp, v, null); }

  //endregion Property "septemberTimestamp"

  //region Property "octoberMin"

  /**
   * Slot for the {@code octoberMin} property.
   * @see #getOctoberMin
   * @see #setOctoberMin
   */
  public static final Property octoberMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code octoberMin} property.
   * @see #octoberMin
   */
  public BStatusNumeric getOctoberMin() { return (BStatusNumeric)get(octoberMin); }

  /**
   * Set the {@code octoberMin} property.
   * @see #octoberMin
   */
  public void setOctoberMin(BStatusNumeric v) { set(octoberMin, v, null); }

  //endregion Property "octoberMin"

  //region Property "octoberTimestamp"

  /**
   * Slot for the {@code octoberTimestamp} property.
   * @see #getOctoberTimestamp
   * @see #setOctoberTimestamp
   */
  public static final Property octoberTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code octoberTimestamp} property.
   * @see #octoberTimestamp
   */
  public BAbsTime getOctoberTimestamp() { return (BAbsTime)get(octoberTimestamp); }

  /**
   * Set the {@code octoberTimestamp} property.
   * @see #octoberTimestamp
   */
  public void setOctoberTimestamp(BAbsTime v) { set(octoberTimestamp, v, null); }

  //endregion Property "octoberTimestamp"

  //region Property "novemberMin"

  /**
   * Slot for the {@code novemberMin} property.
   * @see #getNovemberMin
   * @see #setNovemberMin
   */
  public static final Property novemberMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code novemberMin} property.
   * @see #novemberMin
   */
  public BStatusNumeric getNovemberMin() { return (BStatusNumeric)get(novemberMin); }

  /**
   * Set the {@code novemberMin} property.
   * @see #novemberMin
   */
  public void setNovemberMin(BStatusNumeric v) { set(novemberMin, v, null); }

  //endregion Property "novemberMin"

  //region Property "novemberTimestamp"

  /**
   * Slot for the {@code novemberTimestamp} property.
   * @see #getNovemberTimestamp
   * @see #setNovemberTimestamp
   */
  public static final Property novemberTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code novemberTimestamp} property.
   * @see #novemberTimestamp
   */
  public BAbsTime getNovemberTimestamp() { return (BAbsTime)get(novemberTimestamp); }

  /**
   * Set the {@code novemberTimestamp} property.
   * @see #novemberTimestamp
   */
  public void setNovemberTimestamp(BAbsTime v) { set(novemberTimestamp, v, null); }

  //endregion Property "novemberTimestamp"

  //region Property "decemberMin"

  /**
   * Slot for the {@code decemberMin} property.
   * @see #getDecemberMin
   * @see #setDecemberMin
   */
  public static final Property decemberMin = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(),null);

  /**
   * Get the {@code decemberMin} property.
   * @see #decemberMin
   */
  public BStatusNumeric getDecemberMin() { return (BStatusNumeric)get(decemberMin); }

  /**
   * Set the {@code decemberMin} property.
   * @see #decemberMin
   */
  public void setDecemberMin(BStatusNumeric v) { set(decemberMin, v, null); }

  //endregion Property "decemberMin"

  //region Property "decemberTimestamp"

  /**
   * Slot for the {@code decemberTimestamp} property.
   * @see #getDecemberTimestamp
   * @see #setDecemberTimestamp
   */
  public static final Property decemberTimestamp = newProperty(Flags.READONLY, BAbsTime.NULL,null);

  /**
   * Get the {@code decemberTimestamp} property.
   * @see #decemberTimestamp
   */
  public BAbsTime getDecemberTimestamp() { return (BAbsTime)get(decemberTimestamp); }

  /**
   * Set the {@code decemberTimestamp} property.
   * @see #decemberTimestamp
   */
  public void setDecemberTimestamp(BAbsTime v) { set(decemberTimestamp, v, null); }

  //endregion Property "decemberTimestamp"

  //region Action "calculate"

  /**
   * Slot for the {@code calculate} action.
   * @see #calculate()
   */
  public static final Action calculate = newAction(Flags.HIDDEN,null);

  /**
   * Invoke the {@code calculate} action.
   * @see #calculate
   */
  public void calculate() { invoke(calculate, null, null); }

  //endregion Action "calculate"

  //region Action "ticketExpired"

  /**
   * Slot for the {@code ticketExpired} action.
   * @see #ticketExpired()
   */
  public static final Action ticketExpired = newAction(Flags.HIDDEN,null);

  /**
   * Invoke the {@code ticketExpired} action.
   * @see #ticketExpired
   */
  public void ticketExpired() { invoke(ticketExpired, null, null); }

  //endregion Action "ticketExpired"

  //region Action "resetMins"

  /**
   * Slot for the {@code resetMins} action.
   * @see #resetMins()
   */
  public static final Action resetMins = newAction(0,null);

  /**
   * Invoke the {@code resetMins} action.
   * @see #resetMins
   */
  public void resetMins() { invoke(resetMins, null, null); }

  //endregion Action "resetMins"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMinTracker.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public void started() 
  {
    // On start, an enabled tracker records the current input right away and schedules the next
    // period boundary. A disabled tracker does neither until enabled turns true, which changed()
    // handles.
    if(getEnabled())
    {
      calculate();
      initClockTicket();
    }
  }

  /**
   * Cancels the pending boundary tick so it cannot fire after the component stops. ticket is null
   * if no tick was ever scheduled.
   */
  @Override
  public void stopped() throws Exception {
    if(ticket != null) ticket.cancel();
  }

  /**
   * changed() ignores input changes until the station reaches steady state, so this pass records
   * the input value present at that moment.
   */
  public void atSteadyState() { calculate(); }

  /**
   * The input and every slot whose name ends in "Min" (the twelve monthly minima) use the
   * configured facets, so they show with the input's units and precision. Any slot added later
   * with a name ending in "Min" gets them too. All other slots keep their own facets.
   */
  @Override
  public BFacets getSlotFacets(Slot slot) 
  {
    if(slot.equals(in) || slot.getName().endsWith("Min"))
    {
      return getFacets();
    }
    return super.getSlotFacets(slot);
  }

  /**
   * A clock adjustment can leave the scheduled boundary tick out of step with the new time, so an
   * enabled tracker works out the boundary again and reschedules the tick.
   */
  public void clockChanged(BRelTime delta)
  {
    if(getEnabled())
      initClockTicket();
  }

  /**
   * Schedules ticketExpired for the next period boundary, 15 seconds after midnight on the
   * boundary day. The tick therefore fires at a time already inside the new period, and its
   * doCalculate files the reading under the new month.
   */
  private void initClockTicket()
  {
    // Cancelling first keeps at most one tick pending. This method runs again at every boundary,
    // clock change, enable and mode change.
    if(ticket != null) ticket.cancel();
    now = Clock.time();
    BMonth currentMonth = now.getMonth();
    int currentYear = now.getYear();
    int currentDay = now.getDay();

    BAbsTime oldMonth = null;
    BAbsTime newMonth = null;

    //calculate next time to schedule ticket based on which date mode
    //is currently selected
    if(getDateMode().getOrdinal() == 0)
    {
      // Ordinal 0 follows calendar months. Example: at 10 March, oldMonth is 1 March 00:00:15 and
      // the tick goes to 1 April 00:00:15.
      oldMonth = BAbsTime.make(currentYear, currentMonth, 1, 0, 0, 15, 0);
      newMonth = oldMonth.nextMonth();
    }
    else
    {
      //logic to figure out whether the current time is before or after
      //the configured billing cycle start day for the current month
      if(currentDay < getBillingCycleStartDay())
      {
        // Any other ordinal follows billing cycles. Before the start day, this month's boundary is
        // still ahead. Example: with start day 15, at 10 March the tick goes to 15 March 00:00:15.
        newMonth = BAbsTime.make(currentYear, currentMonth, getBillingCycleStartDay(), 0, 0, 15, 0);
      }
      else
      {
        // On or after the start day, the next boundary falls in the following month. Example: with
        // start day 15, at 20 March the tick goes to 15 April 00:00:15. The facets limit the start
        // day to 1 through 28, a day that every month has.
        oldMonth = BAbsTime.make(currentYear, currentMonth, getBillingCycleStartDay(), 0, 0, 15, 0);
        newMonth = oldMonth.nextMonth();
      }
    }

    //schedule ticket
    ticket = Clock.schedule(this, newMonth, ticketExpired, null);
  }

  /**
   * Runs at each period boundary. It records the input into the slot of the period that has just
   * begun, then schedules the following boundary.
   */
  public void doTicketExpired()
  {
    doCalculate();
    initClockTicket();
  }

  /**
   * Changes that arrive before steady state, or while the component is not running, are ignored.
   * started() and atSteadyState() cover the values present at those points.
   */
  @Override
  public void changed(Property prop, Context context) 
  {
    super.changed(prop, context);
    if(!Sys.atSteadyState() || !isRunning()) return;
    if(prop.equals(in) && getEnabled())
    {
      // When the input changes, only a reading with a valid status is recorded. The other paths
      // into doCalculate read the value whatever its status.
      if(getIn().getStatus().isValid())
      {
        calculate();
      }
    }
    //logic to turn on and off min tracking for the in point
    else if(prop.equals(enabled))
    {
      if(getEnabled()) 
      {
        // Enabling reschedules the tick and records at once. Disabling only cancels the tick and
        // leaves the stored minima and timestamps as they are.
        initClockTicket();
        doCalculate();
      }
      else
      {
        if(ticket != null) ticket.cancel();
      }
    }

    //logic to reset and restart clock ticket
    else if(prop.equals(dateMode))
    {
      // A change of mode moves the next boundary, so the tick is built again from the current
      // time.
      initClockTicket();
    }

    //if in billing mode, need to recalc the clock ticket to fire at the
    //new billing-cycle start day
    else if(prop.equals(billingCycleStartDay) && getDateMode().getOrdinal() == 1)
    {
      initClockTicket();
    }
  }

  /**
   * Files the current input under the month its period belongs to. checkMin reads now as the
   * timestamp to store, so now must be set here before checkMin is called.
   */
  public void doCalculate()
  {
  //logic to calculate minimum
    now = Clock.time();
    int month = now.getMonth().getMonthOfYear();
    int year = now.getYear();
    int day = now.getDay();

    double inValue = getIn().getValue();

    if(getDateMode().getOrdinal() == 0)
    {
      // Ordinal 0 files the reading under the calendar month and year of now.
      checkMin(inValue, month, year);
    }
    else
    {
      int billDay = getBillingCycleStartDay();
      if(day < billDay)
      {
        // Before the start day, the reading still belongs to the period that began last month.
        // Example: with start day 10, at 5 March the reading goes to the February slot. At 5
        // January it goes to December, with the previous year, because prevMonth carries the year
        // back.
        BAbsTime oldMonth = now.prevMonth();
        checkMin(inValue, oldMonth.getMonth().getMonthOfYear(), oldMonth.getYear());
      }
      else
      {
        checkMin(inValue, month, year);
      }
    }
  }

  /**
   * Clears all twelve months and records the reset time. Setting each minimum to +infinity makes
   * the next reading pass the <= test in checkMin; NaN is the only value that would not. The
   * calculate() at the end seeds the current period's month from the present input.
   */
  public void doResetMins() 
  {
    now = Clock.time();
    setLastReset(now);
    getJanuaryMin().setValue(Double.POSITIVE_INFINITY);
    setJanuaryTimestamp(BAbsTime.NULL);
    getFebruaryMin().setValue(Double.POSITIVE_INFINITY);
    setFebruaryTimestamp(BAbsTime.NULL);
    getMarchMin().setValue(Double.POSITIVE_INFINITY);
    setMarchTimestamp(BAbsTime.NULL);
    getAprilMin().setValue(Double.POSITIVE_INFINITY);
    setAprilTimestamp(BAbsTime.NULL);
    getMayMin().setValue(Double.POSITIVE_INFINITY);
    setMayTimestamp(BAbsTime.NULL);
    getJuneMin().setValue(Double.POSITIVE_INFINITY);
    setJuneTimestamp(BAbsTime.NULL);
    getJulyMin().setValue(Double.POSITIVE_INFINITY);
    setJulyTimestamp(BAbsTime.NULL);
    getAugustMin().setValue(Double.POSITIVE_INFINITY);
    setAugustTimestamp(BAbsTime.NULL);
    getSeptemberMin().setValue(Double.POSITIVE_INFINITY);
    setSeptemberTimestamp(BAbsTime.NULL);
    getOctoberMin().setValue(Double.POSITIVE_INFINITY);
    setOctoberTimestamp(BAbsTime.NULL);
    getNovemberMin().setValue(Double.POSITIVE_INFINITY);
    setNovemberTimestamp(BAbsTime.NULL);
    getDecemberMin().setValue(Double.POSITIVE_INFINITY);
    setDecemberTimestamp(BAbsTime.NULL);
    calculate();
  }

  /**
   * Stores v for month m (1 is January, 12 is December) in two cases: v is at or below the stored
   * minimum, or the slot's timestamp year differs from y. In the second case the slot is treated
   * as holding an older year's value and is overwritten whatever v is. An equal value also moves
   * the timestamp to the latest time the minimum was seen. Any m outside 1 to 12 changes nothing.
   */
  private void checkMin(double v, int m, int y)
  {
    switch (m)
    {
      case 1:
        if(v <= getJanuaryMin().getValue() || getJanuaryTimestamp().getYear() != y)
        {
          getJanuaryMin().setValue(v);
          setJanuaryTimestamp(now);
        }
        break;
      case 2:
        if(v <= getFebruaryMin().getValue() || getFebruaryTimestamp().getYear() != y)
        {
          getFebruaryMin().setValue(v);
          setFebruaryTimestamp(now);
        }
        break;
      case 3:
        if(v <= getMarchMin().getValue()  || getMarchTimestamp().getYear() != y)
        {
          getMarchMin().setValue(v);
          setMarchTimestamp(now);
        }
        break;
      case 4:
        if (v <= getAprilMin().getValue() || getAprilTimestamp().getYear() != y)
        {
          getAprilMin().setValue(v);
          setAprilTimestamp(now);
        }
        break;
      case 5:
        if (v <= getMayMin().getValue() || getMayTimestamp().getYear() != y)
        {
          getMayMin().setValue(v);
          setMayTimestamp(now);
        }
        break;
      case 6:
        if(v <= getJuneMin().getValue()  || getJuneTimestamp().getYear() != y)
        {
          getJuneMin().setValue(v);
          setJuneTimestamp(now);
        }
        break;
      case 7:
        if(v <= getJulyMin().getValue()  || getJulyTimestamp().getYear() != y)
        {
          getJulyMin().setValue(v);
          setJulyTimestamp(now);
        }
        break;
      case 8:
        if(v <= getAugustMin().getValue() || getAugustTimestamp().getYear() != y)
        {
          getAugustMin().setValue(v);
          setAugustTimestamp(now);
        }
        break;
      case 9:
        if(v <= getSeptemberMin().getValue() || getSeptemberTimestamp().getYear() != y)
        {
          getSeptemberMin().setValue(v);
          setSeptemberTimestamp(now);
        }
        break;
      case 10:
        if(v <= getOctoberMin().getValue() || getOctoberTimestamp().getYear() != y)
        {
          getOctoberMin().setValue(v);
          setOctoberTimestamp(now);
        }
        break;
      case 11:
        if(v <= getNovemberMin().getValue() || getNovemberTimestamp().getYear() != y)
        {
          getNovemberMin().setValue(v);
          setNovemberTimestamp(now);
        }
        break;
      case 12:
        if(v <= getDecemberMin().getValue() || getDecemberTimestamp().getYear() != y)
        {
          getDecemberMin().setValue(v);
          setDecemberTimestamp(now);
        }
        break;
      default:
        ;
    }
  }

  /**
   * Index 0 is January through index 11 for December. Entries are copies, so changing them does
   * not alter the tracker's properties.
   */
  public BStatusNumeric[] getMins()
  {
    BStatusNumeric[] peaks = new BStatusNumeric[12];
    peaks[0] = (BStatusNumeric)getJanuaryMin().newCopy();
    peaks[1] = (BStatusNumeric)getFebruaryMin().newCopy();
    peaks[2] = (BStatusNumeric)getMarchMin().newCopy();
    peaks[3] = (BStatusNumeric)getAprilMin().newCopy();
    peaks[4] = (BStatusNumeric)getMayMin().newCopy();
    peaks[5] = (BStatusNumeric)getJuneMin().newCopy();
    peaks[6] = (BStatusNumeric)getJulyMin().newCopy();
    peaks[7] = (BStatusNumeric)getAugustMin().newCopy();
    peaks[8] = (BStatusNumeric)getSeptemberMin().newCopy();
    peaks[9] = (BStatusNumeric)getOctoberMin().newCopy();
    peaks[10] = (BStatusNumeric)getNovemberMin().newCopy();
    peaks[11] = (BStatusNumeric)getDecemberMin().newCopy();

    return peaks;
  }

  /**
   * Same order as getMins. A month that has never been recorded, or that was cleared by resetMins,
   * holds BAbsTime.NULL.
   */
  public BAbsTime[] getTimestamps()
  {
    BAbsTime[] tstamps = new BAbsTime[12];
    tstamps[0] = (BAbsTime)getJanuaryTimestamp().newCopy();
    tstamps[1] = (BAbsTime)getFebruaryTimestamp().newCopy();
    tstamps[2] = (BAbsTime)getMarchTimestamp().newCopy();
    tstamps[3] = (BAbsTime)getAprilTimestamp().newCopy();
    tstamps[4] = (BAbsTime)getMayTimestamp().newCopy();
    tstamps[5] = (BAbsTime)getJuneTimestamp().newCopy();
    tstamps[6] = (BAbsTime)getJulyTimestamp().newCopy();
    tstamps[7] = (BAbsTime)getAugustTimestamp().newCopy();
    tstamps[8] = (BAbsTime)getSeptemberTimestamp().newCopy();
    tstamps[9] = (BAbsTime)getOctoberTimestamp().newCopy();
    tstamps[10] = (BAbsTime)getNovemberTimestamp().newCopy();
    tstamps[11] = (BAbsTime)getDecemberTimestamp().newCopy();

    return tstamps;
  }

  /**
   * The time of the reading being processed. doCalculate, doResetMins and initClockTicket set it
   * before use, and checkMin writes it into the month timestamps.
   */
  BAbsTime now = null;
  /**
   * The pending boundary tick. It stays null until initClockTicket first schedules one.
   */
  Clock.Ticket ticket = null;

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("arrowDown.png");
}

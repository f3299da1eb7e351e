/*
 * Keeps rolling statistics for one numeric history: for the current and previous hour, day, week,
 * month and year it stores a total, average, minimum and maximum as status-numeric outputs.
 * started() resolves the history from a name pattern, checks that a station service singleton is
 * present and enabled, and schedules the calculate action on a clock ticket aligned to midnight.
 * doCalculate re-checks that state and fires the query action, which post() hands to the service's
 * worker; doQuery then runs one BQL query per period through runQuery. runQuery passes its results
 * back through shared fields (total, min, max, avg, records), so each query method must copy them
 * out before the next runQuery call. The "last" periods are refreshed only when hour, day, week,
 * month or year trackers show a rollover or a reset latch is set.
 */
package com.valdalia.vykonPro.history;

import com.valdalia.vykonPro.enums.BDateModeEnum;
import com.valdalia.vykonPro.util.BVykonProService;

import java.io.IOException;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BCollectionInterval;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BIHistory;
import javax.baja.history.BTrendFlags;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BIcon;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public class BNumericHistoryAnalysis
  extends BComponent
{

	/**
	 * Overall health of the component; updateStatus sets it to ok only when both the service check
	 * and the history lookup have passed, and doCalculate and doQuery stop early while it is not
	 * ok.
	 */
	public BStatus getStatus()
  {
    return (BStatus)get(status);
  }
  
  public void setStatus(BStatus v)
  {
    set(status, v, null);
  }
  
  public static final Property status = newProperty(65, BStatus.ok, null);
  
  /**
   * Text of the first failing check found by updateStatus, with the service fault taking
   * precedence over the history fault; set to empty when the status is ok.
   */
  public String getFaultCause()
  {
    return getString(faultCause);
  }
  
  public void setFaultCause(String v)
  {
    setString(faultCause, v, null);
  }
  
  public static final Property faultCause = newProperty(65, "", null);
  
  public BFormat getHistoryName()
  {
    return (BFormat)get(historyName);
  }
  
  public void setHistoryName(BFormat v)
  {
    set(historyName, v, null);
  }
  
  /**
   * Pattern that resolveHistoryName splits at its first slash into a station part and a history
   * part, formatting each against this component; a pattern with no slash yields an empty name and
   * a "History Name was blank" fault.
   */
  public static final Property historyName = newProperty(0, BFormat.make("%componentSpace.rootComponent.stationName%/%parent.name%"), null);
  

	public BOrd getHistoryOrd()
  {
    return (BOrd)get(historyOrd);
  }
  
  public void setHistoryOrd(BOrd v)
  {
    set(historyOrd, v, null);
  }
  
  /**
   * Written only by updateHistory after the resolved history ord yields a non-null object;
   * runQuery builds every query ord by appending to this value's text.
   */
  public static final Property historyOrd = newProperty(65, BOrd.DEFAULT, null);
  
  public BRelTime getHistoryInterval()
  {
    return (BRelTime)get(historyInterval);
  }
  
  public void setHistoryInterval(BRelTime v)
  {
    set(historyInterval, v, null);
  }
  
  /**
   * Copied from the history's collection interval by updateHistory, or set to BRelTime.DEFAULT for
   * irregular histories; the hour queries widen their start by this amount only when it has
   * positive millis and passes their 60-minute check.
   */
  public static final Property historyInterval = newProperty(69, BRelTime.DEFAULT, null);
  
	public BFacets getFacets()
  {
    return (BFacets)get(facets);
  }
  
  public void setFacets(BFacets v)
  {
    set(facets, v, null);
  }
  
  /**
   * Returned by getSlotFacets for every slot whose name starts with "current", "last" or
   * "yesterday", so units and precision set here apply to all the statistic outputs together.
   */
  public static final Property facets = newProperty(0, BFacets.makeNumeric(), null);

	public boolean getDeltaLogged()
	{
		return getBoolean(deltaLogged);
	}
	
	public void setDeltaLogged(boolean v)
	{
		setBoolean(deltaLogged, v, null);
	}
	
  /**
   * Chooses which delta option doQuery appends to every query ord, and when true it also stops the
   * two hour queries from widening their start by one history interval.
   */
  public static final Property deltaLogged = newProperty(0, false, null);

    
	public boolean getExcludeInvalidValues()
	{
		return getBoolean(excludeInvalidValues);
	}
	
	public void setExcludeInvalidValues(boolean v)
  {
    setBoolean(excludeInvalidValues, v, null);
  }
  
  /**
   * When true, runQuery skips rows whose status is not valid; the facets label the two states
   * "exclude" and "include" in the editor.
   */
  public static final Property excludeInvalidValues = newProperty(0, true, BFacets.makeBoolean("exclude", "include"));
  
  
	public boolean getExcludeHiddenValues()
	{
		return getBoolean(excludeHiddenValues);
	}
	
	public void setExcludeHiddenValues(boolean v)
  {
    setBoolean(excludeHiddenValues, v, null);
  }
  
  /**
   * When true, runQuery skips rows whose trend flags have the "hidden" bit set.
   */
  public static final Property excludeHiddenValues = newProperty(0, true, BFacets.makeBoolean("exclude", "include"));
  
    
	public BEnum getDateMode()
  {
    return (BEnum)get(dateMode);
  }
  
  public void setDateMode(BEnum v)
  {
    set(dateMode, v, null);
  }
  
  /**
   * Read by ordinal throughout: 0 selects the named calendar periods (monthToDate, lastMonth,
   * yearToDate, lastYear), while 1 selects explicit time ranges that start on the billing cycle
   * day.
   */
  public static final Property dateMode = newProperty(256, BDynamicEnum.make(0, 
      BEnumRange.make(BDateModeEnum.TYPE)), null);
  
  
	public int getBillingCycleStartDay()
	{
		return getInt(billingCycleStartDay);
	}
	
	public void setBillingCycleStartDay(int v)
  {
    setInt(billingCycleStartDay, v, null);
  }
  
  /**
   * The facets limit the day to 1 through 28, which holds in every month, so BAbsTime.make in
   * doQuery never receives a day past the end of a month; the value is also cached in billDay by
   * started() and changed().
   */
  public static final Property billingCycleStartDay = newProperty(256, 1 , BFacets.makeInt(null, 1, 28));
  
  
	public BRelTime getExecutePeriod()
  {
    return (BRelTime)get(executePeriod);
  }
  
  public void setExecutePeriod(BRelTime v)
  {
    set(executePeriod, v, null);
  }
     
  /**
   * Period of the clock ticket set up by initClockTicket; a period of zero or less cancels any
   * existing ticket and schedules nothing, so calculation then happens only on steady state, reset
   * or manual invocation.
   */
  public static final Property executePeriod = newProperty(0, BRelTime.makeHours(1), null);
  
  
	public boolean getCalculating()
  {
    return getBoolean(calculating);
  }
  
  public void setCalculating(boolean v)
  {
    setBoolean(calculating, v, null);
  }
  
  /**
   * True only while doQuery is running its period queries; it is set after the status check and
   * cleared just before lastUpdateTime is written.
   */
  public static final Property calculating = newProperty(67, false, null);
  
  
	public BAbsTime getNextUpdateTime()
  {
    return (BAbsTime)get(nextUpdateTime);
  }
  
  public void setNextUpdateTime(BAbsTime v)
  {
    set(nextUpdateTime, v, null);
  }
  
  /**
   * Set by initClockTicket to one period after the first scheduled tick, and by each doCalculate
   * to the current time plus the execute period.
   */
  public static final Property nextUpdateTime = newProperty(67, BAbsTime.NULL, null);
  

	public BAbsTime getLastUpdateTime()
  {
    return (BAbsTime)get(lastUpdateTime);
  }
  
  public void setLastUpdateTime(BAbsTime v)
  {
    set(lastUpdateTime, v, null);
  }
  
  public static final Property lastUpdateTime = newProperty(67, BAbsTime.NULL, null);

  
	public BStatusNumeric getCurrentHourTotal()
  {
    return (BStatusNumeric)get(currentHourTotal);
  }
  
  public void setCurrentHourTotal(BStatusNumeric v)
  {
    set(currentHourTotal, v, null);
  }
  
  /**
   * Each statistic output below follows the same pattern: the matching query method copies
   * runQuery's total, min, max and avg into it, and doReset zeroes it in place with setValue.
   */
  public static final Property currentHourTotal = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getCurrentHourAvg()
  {
    return (BStatusNumeric)get(currentHourAvg);
  }
  
  public void setCurrentHourAvg(BStatusNumeric v)
  {
    set(currentHourAvg, v, null);
  }
  
  public static final Property currentHourAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getCurrentHourMin()
  {
    return (BStatusNumeric)get(currentHourMin);
  }
  
  public void setCurrentHourMin(BStatusNumeric v)
  {
    set(currentHourMin, v, null);
  }
  
  public static final Property currentHourMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getCurrentHourMax()
  {
    return (BStatusNumeric)get(currentHourMax);
  }
  
  public void setCurrentHourMax(BStatusNumeric v)
  {
    set(currentHourMax, v, null);
  }
  
  public static final Property currentHourMax = newProperty(75, new BStatusNumeric(), null);
    
  
	public BStatusNumeric getLastHourTotal()
  {
    return (BStatusNumeric)get(lastHourTotal);
  }
  
  public void setLastHourTotal(BStatusNumeric v)
  {
    set(lastHourTotal, v, null);
  }
  
  public static final Property lastHourTotal = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getLastHourAvg()
  {
    return (BStatusNumeric)get(lastHourAvg);
  }
  
  public void setLastHourAvg(BStatusNumeric v)
  {
    set(lastHourAvg, v, null);
  }
  
  public static final Property lastHourAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getLastHourMin()
  {
    return (BStatusNumeric)get(lastHourMin);
  }
  
  public void setLastHourMin(BStatusNumeric v)
  {
    set(lastHourMin, v, null);
  }
  
  public static final Property lastHourMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getLastHourMax()
  {
    return (BStatusNumeric)get(lastHourMax);
  }
  
  public void setLastHourMax(BStatusNumeric v)
  {
    set(lastHourMax, v, null);
  }
  
  public static final Property lastHourMax = newProperty(75, new BStatusNumeric(), null);
    
  
	public BStatusNumeric getCurrentDayTotal()
  {
    return (BStatusNumeric)get(currentDayTotal);
  }
  
  public void setCurrentDayTotal(BStatusNumeric v)
  {
    set(currentDayTotal, v, null);
  }
  
  public static final Property currentDayTotal = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getCurrentDayAvg()
  {
    return (BStatusNumeric)get(currentDayAvg);
  }
  
  public void setCurrentDayAvg(BStatusNumeric v)
  {
    set(currentDayAvg, v, null);
  }
  
  public static final Property currentDayAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getCurrentDayMin()
  {
    return (BStatusNumeric)get(currentDayMin);
  }
  
  public void setCurrentDayMin(BStatusNumeric v)
  {
    set(currentDayMin, v, null);
  }
  
  public static final Property currentDayMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getCurrentDayMax()
  {
    return (BStatusNumeric)get(currentDayMax);
  }
  
  public void setCurrentDayMax(BStatusNumeric v)
  {
    set(currentDayMax, v, null);
  }
  
  public static final Property currentDayMax = newProperty(75, new BStatusNumeric(), null);
    
  
	public BStatusNumeric getYesterdayTotal()
  {
    return (BStatusNumeric)get(yesterdayTotal);
  }
  
  public void setYesterdayTotal(BStatusNumeric v)
  {
    set(yesterdayTotal, v, null);
  }
  
  public static final Property yesterdayTotal = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getYesterdayAvg()
  {
    return (BStatusNumeric)get(yesterdayAvg);
  }
  
  public void setYesterdayAvg(BStatusNumeric v)
  {
    set(yesterdayAvg, v, null);
  }
  
  public static final Property yesterdayAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getYesterdayMin()
  {
    return (BStatusNumeric)get(yesterdayMin);
  }
  
  public void setYesterdayMin(BStatusNumeric v)
  {
    set(yesterdayMin, v, null);
  }
  
  public static final Property yesterdayMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getYesterdayMax()
  {
    return (BStatusNumeric)get(yesterdayMax);
  }
  
  public void setYesterdayMax(BStatusNumeric v)
  {
    set(yesterdayMax, v, null);
  }
  
  public static final Property yesterdayMax = newProperty(75, new BStatusNumeric(), null);
    
  
	public BStatusNumeric getCurrentWeekTotal()
  {
    return (BStatusNumeric)get(currentWeekTotal);
  }
  
  public void setCurrentWeekTotal(BStatusNumeric v)
  {
    set(currentWeekTotal, v, null);
  }
  
  public static final Property currentWeekTotal = newProperty(75, new BStatusNumeric(), null);  

  
	public BStatusNumeric getCurrentWeekAvg()
  {
    return (BStatusNumeric)get(currentWeekAvg);
  }
  
  public void setCurrentWeekAvg(BStatusNumeric v)
  {
    set(currentWeekAvg, v, null);
  }
  
  public static final Property currentWeekAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getCurrentWeekMin()
  {
    return (BStatusNumeric)get(currentWeekMin);
  }
  
  public void setCurrentWeekMin(BStatusNumeric v)
  {
    set(currentWeekMin, v, null);
  }
  
  public static final Property currentWeekMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getCurrentWeekMax()
  {
    return (BStatusNumeric)get(currentWeekMax);
  }
  
  public void setCurrentWeekMax(BStatusNumeric v)
  {
    set(currentWeekMax, v, null);
  }
  
  public static final Property currentWeekMax = newProperty(75, new BStatusNumeric(), null);
    
  
	public BStatusNumeric getLastWeekTotal()
  {
    return (BStatusNumeric)get(lastWeekTotal);
  }
  
  public void setLastWeekTotal(BStatusNumeric v)
  {
    set(lastWeekTotal, v, null);
  }
  
  public static final Property lastWeekTotal = newProperty(75, new BStatusNumeric(), null);  

  
	public BStatusNumeric getLastWeekAvg()
  {
    return (BStatusNumeric)get(lastWeekAvg);
  }
  
  public void setLastWeekAvg(BStatusNumeric v)
  {
    set(lastWeekAvg, v, null);
  }
  
  public static final Property lastWeekAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getLastWeekMin()
  {
    return (BStatusNumeric)get(lastWeekMin);
  }
  
  public void setLastWeekMin(BStatusNumeric v)
  {
    set(lastWeekMin, v, null);
  }
  
  public static final Property lastWeekMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getLastWeekMax()
  {
    return (BStatusNumeric)get(lastWeekMax);
  }
  
  public void setLastWeekMax(BStatusNumeric v)
  {
    set(lastWeekMax, v, null);
  }
  
  public static final Property lastWeekMax = newProperty(75, new BStatusNumeric(), null);
    

	public BStatusNumeric getCurrentMonthTotal()
  {
    return (BStatusNumeric)get(currentMonthTotal);
  }
  
  public void setCurrentMonthTotal(BStatusNumeric v)
  {
    set(currentMonthTotal, v, null);
  }
  
  public static final Property currentMonthTotal = newProperty(75, new BStatusNumeric(), null);  

  
	public BStatusNumeric getCurrentMonthAvg()
  {
    return (BStatusNumeric)get(currentMonthAvg);
  }
  
  public void setCurrentMonthAvg(BStatusNumeric v)
  {
    set(currentMonthAvg, v, null);
  }
  
  public static final Property currentMonthAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getCurrentMonthMin()
  {
    return (BStatusNumeric)get(currentMonthMin);
  }
  
  public void setCurrentMonthMin(BStatusNumeric v)
  {
    set(currentMonthMin, v, null);
  }
  
  public static final Property currentMonthMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getCurrentMonthMax()
  {
    return (BStatusNumeric)get(currentMonthMax);
  }
  
  public void setCurrentMonthMax(BStatusNumeric v)
  {
    set(currentMonthMax, v, null);
  }
  
  public static final Property currentMonthMax = newProperty(75, new BStatusNumeric(), null);
    
  
	public BStatusNumeric getLastMonthTotal()
  {
    return (BStatusNumeric)get(lastMonthTotal);
  }
  
  public void setLastMonthTotal(BStatusNumeric v)
  {
    set(lastMonthTotal, v, null);
  }
  
  public static final Property lastMonthTotal = newProperty(75, new BStatusNumeric(), null);  

  
	public BStatusNumeric getLastMonthAvg()
  {
    return (BStatusNumeric)get(lastMonthAvg);
  }
  
  public void setLastMonthAvg(BStatusNumeric v)
  {
    set(lastMonthAvg, v, null);
  }
  
  public static final Property lastMonthAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getLastMonthMin()
  {
    return (BStatusNumeric)get(lastMonthMin);
  }
  
  public void setLastMonthMin(BStatusNumeric v)
  {
    set(lastMonthMin, v, null);
  }
  
  public static final Property lastMonthMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getLastMonthMax()
  {
    return (BStatusNumeric)get(lastMonthMax);
  }
  
  public void setLastMonthMax(BStatusNumeric v)
  {
    set(lastMonthMax, v, null);
  }
  
  public static final Property lastMonthMax = newProperty(75, new BStatusNumeric(), null);
    
  
	public BStatusNumeric getCurrentYearTotal()
  {
    return (BStatusNumeric)get(currentYearTotal);
  }
  
  public void setCurrentYearTotal(BStatusNumeric v)
  {
    set(currentYearTotal, v, null);
  }
  
  public static final Property currentYearTotal = newProperty(75, new BStatusNumeric(), null);  

  
	public BStatusNumeric getCurrentYearAvg()
  {
    return (BStatusNumeric)get(currentYearAvg);
  }
  
  public void setCurrentYearAvg(BStatusNumeric v)
  {
    set(currentYearAvg, v, null);
  }
  
  public static final Property currentYearAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getCurrentYearMin()
  {
    return (BStatusNumeric)get(currentYearMin);
  }
  
  public void setCurrentYearMin(BStatusNumeric v)
  {
    set(currentYearMin, v, null);
  }
  
  public static final Property currentYearMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getCurrentYearMax()
  {
    return (BStatusNumeric)get(currentYearMax);
  }
  
  public void setCurrentYearMax(BStatusNumeric v)
  {
    set(currentYearMax, v, null);
  }
  
  public static final Property currentYearMax = newProperty(75, new BStatusNumeric(), null);
    
  
	public BStatusNumeric getLastYearTotal()
  {
    return (BStatusNumeric)get(lastYearTotal);
  }
  
  public void setLastYearTotal(BStatusNumeric v)
  {
    set(lastYearTotal, v, null);
  }
  
  public static final Property lastYearTotal = newProperty(75, new BStatusNumeric(), null);  

  
	public BStatusNumeric getLastYearAvg()
  {
    return (BStatusNumeric)get(lastYearAvg);
  }
  
  public void setLastYearAvg(BStatusNumeric v)
  {
    set(lastYearAvg, v, null);
  }
  
  public static final Property lastYearAvg = newProperty(75, new BStatusNumeric(), null);
  
  
	public BStatusNumeric getLastYearMin()
  {
    return (BStatusNumeric)get(lastYearMin);
  }
  
  public void setLastYearMin(BStatusNumeric v)
  {
    set(lastYearMin, v, null);
  }
  
  public static final Property lastYearMin = newProperty(75, new BStatusNumeric(), null);

  
	public BStatusNumeric getLastYearMax()
  {
    return (BStatusNumeric)get(lastYearMax);
  }
  
  public void setLastYearMax(BStatusNumeric v)
  {
    set(lastYearMax, v, null);
  }
  
  public static final Property lastYearMax = newProperty(75, new BStatusNumeric(), null);
    
	
	
	public boolean getDebug()
	{
		return getBoolean(debug);
	}
	
	public void setDebug(boolean v)
  {
    setBoolean(debug, v, null);
  }
   
  /**
   * Turns on writeDebug console output in doQuery and lastHourQuery; lastHourQuery also raises a
   * private flag so runQuery prints its accumulated figures for that query.
   */
  public static final Property debug = newProperty(68, false, null);
    
  
  public void calculate()
  {
    invoke(calculate, null, null);
  }
  
  /**
   * Schedules work: doCalculate checks the service and history and, if all is well, invokes the
   * query action.
   */
  public static final Action calculate = newAction(0, null);
  
  public void reset()
  {
    invoke(reset, null, null);
  }
  
  /**
   * Zeroes every output and the rollover trackers, then recalculates; updateHistory also invokes
   * it whenever the resolved history ord differs from the last one seen.
   */
  public static final Action reset = newAction(0, null);
  
  public void query()
  {
    invoke(query, null, null);
  }
  
  /**
   * Performs the actual history reads; post() sends this action to the service worker instead of
   * the default handling.
   */
  public static final Action query = newAction(20, null);
  

 
//-------------------------------------------------------------------------
// Type
//-------------------------------------------------------------------------

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericHistoryAnalysis.class);
  
////////////////////////////////////////////////////////////////
  //Override
  ////////////////////////////////////////////////////////////////

  @Override
  public void started()
    throws Exception
  {
    billDay = getBillingCycleStartDay();
    
    lastOrd = getHistoryOrd();
    
    if (!isRunning()) {
      return;
    }
    checkForService();
     
    updateHistory();
    initClockTicket();
  }
  
  /**
   * Cancels the periodic calculate ticket so a stopped component is no longer invoked by the
   * clock.
   */
  public void stopped()
    throws Exception
  {
    if (ticket != null) {
      ticket.cancel();
    }
    super.stopped();
  }
  
  /**
   * Triggers a first calculation once the station reaches steady state, since changed() ignores
   * property edits before that point.
   */
  public void atSteadyState()
  {
    calculate();
  }
  
  /**
   * Records whether the service singleton exists and is enabled, keeping the reason in
   * serviceFault, then refreshes the status so a service problem is reported ahead of any history
   * problem.
   */
  private final void checkForService()
  {
    this.serviceFound = false;
    if (BVykonProService.getInstance() == null) {
      this.serviceFault = "This component requires the VykonPro service in the station";
    } else if (BVykonProService.getInstance().isDisabled()) {
      this.serviceFault = "The vykonPro service is disabled";
    } else {
      this.serviceFound = true;
      this.serviceFault = "";
    }
    updateStatus();
  }
  
  /**
   * Routes the user-defined numeric facets to every output slot by name prefix; other slots keep
   * the facets given by the superclass.
   */
  public BFacets getSlotFacets(Slot slot)
  {
    if ((slot.getName().startsWith("current")) || (slot.getName().startsWith("last"))
    	|| (slot.getName().startsWith("yesterday"))) {
      return getFacets();
    }
    return super.getSlotFacets(slot);
  }
  
  /**
   * Rebuilds the ticket from midnight so scheduled runs stay aligned after the station clock is
   * changed.
   */
  public void clockChanged(BRelTime value)
  {
    initClockTicket();
  }
  
  /**
   * Aligns runs to midnight by stepping forward from 00:00 in whole periods until past now; with a
   * 1 hour period at 10:20 the first tick is 11:00, and with 45 minutes it is 10:30 (0:45, 1:30,
   * and so on). The old ticket is cancelled first so two schedules never run side by side.
   */
  private void initClockTicket()
  {
    if (ticket != null) {
      ticket.cancel();
    }
    if (getExecutePeriod().getMillis() <= 0) {
      return;
    }
    BAbsTime now = Clock.time();
    BAbsTime startTime = BAbsTime.make(now, BTime.make(0, 0, 0));
    // Uses !isAfter, so a time exactly equal to now still advances one more period and the first
    // tick is always strictly in the future.
    while (!startTime.isAfter(now)) {
      startTime = startTime.add(getExecutePeriod());
    }
    this.ticket = Clock.schedulePeriodically(this, startTime, 
      getExecutePeriod(), calculate, null);
    
    setNextUpdateTime(startTime.add(getExecutePeriod()));
  }
  
  /**
   * Reacts only after steady state and while running, so values loaded at startup do not trigger
   * rescheduling, history lookups or calculations before started() has done them itself.
   */
  public void changed(Property property, Context context)
  {
    super.changed(property, context);
    if ((!Sys.atSteadyState()) || (!isRunning())) {
      return;
    }
    if (property.equals(executePeriod)) {
      initClockTicket();
      // Recalculates at once so the outputs and nextUpdateTime reflect the new period without
      // waiting for the first tick.
      calculate();
    } else if (property.equals(historyName)) {
      updateHistory();
    } else if (property.equals(billingCycleStartDay)) {
      // Keeps the cached billDay used by doQuery's comparisons in step with the property that
      // BAbsTime.make reads directly.
      billDay = getBillingCycleStartDay();
    }
    return;
    
  }
  
  /**
   * Splits at the first slash only, so any further slashes remain in the history part; each part
   * is formatted against this component, then unescaped and escaped again so already-escaped text
   * is not escaped twice. The IOException fallback text is non-empty, so updateHistory tries to
   * resolve it as a name instead of reporting a blank one.
   */
  private String resolveHistoryName()
  {
    BFormat pattern = getHistoryName();
    try
    {
      String p = pattern.encodeToString();
      if (p.indexOf("/") > -1) {
        int firstSlash = p.indexOf("/");
        BFormat station = BFormat.make(p.substring(0, firstSlash));
        BFormat history = BFormat.make(p.substring(firstSlash + 1));
        String s = SlotPath.escape(SlotPath.unescape(station.format(this)));
        String h = SlotPath.escape(SlotPath.unescape(history.format(this)));
        return s + "/" + h;
      }
      return "";
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return "couldn't resolve the historyName";
  }
  
  /**
   * ordOkay is cleared first so any path that does not reach a resolved history leaves the status
   * in fault; every path ends in updateStatus.
   */
  private void updateHistory()
  {
    this.ordOkay = false;
    String hname = resolveHistoryName();
    if (hname.length() > 0)
    {
      BOrd hord = BOrd.make("history:/" + hname);
      try
      {
        if (hord.resolve(this).get() != null)
        {
          this.ordOkay = true;
          this.ordFault = "";
          setHistoryOrd(hord);
        
          // A changed history clears the old statistics; lastOrd is rebuilt from the ord text
          // before reset() is invoked so the comparison uses the new value on the next pass.
          if (!getHistoryOrd().equals(this.lastOrd))
          {
          this.lastOrd = BOrd.make(getHistoryOrd().toString());
          reset();
          }
        	
        	
          // Resolves the ord a second time to read the history's configuration, which supplies the
          // interval used by the hour queries.
          BHistoryConfig config = ((BIHistory)hord.resolve(this).get()).getConfig();
          
          BCollectionInterval interval = config.getInterval();
          if (interval.isIrregular()) {
            setHistoryInterval(BRelTime.DEFAULT);
          } else {
            setHistoryInterval(interval.getInterval());
          }
        }
        else
        {
          this.ordFault = ("history:/" + hname + " | History Ord does not resolve to an actual history");
        }
      }
      catch (Exception e)
      {
        // Any resolution failure is logged to the console with this component's slot path and
        // recorded as the same ord fault as a null result.
        System.out.println(getSlotPath() + " - exception resolving history");
        System.out.println(e);
        this.ordFault = ("history:/" + hname + " | History Ord does not resolve to an actual history");
      }
    }
    else
    {
      this.ordFault = "History Name was blank";
    }
    updateStatus();
  }
  
  /**
   * The status is ok only when both checks have passed; otherwise the fault cause names the
   * service problem first, then the history problem.
   */
  private void updateStatus()
  {
    if ((this.serviceFound) && (this.ordOkay))
    {
      setStatus(BStatus.ok);
      setFaultCause("");
    }
    else
    {
      setStatus(BStatus.fault);
      if (!this.serviceFound) {
        setFaultCause(this.serviceFault);
      } else if (!this.ordOkay) {
        setFaultCause(this.ordFault);
      } else {
        setFaultCause("unknown fault");
      }
    }
  }
  
  /**
   * Query invocations are handed to the service's worker, so doQuery runs there; all other actions
   * take the normal path.
   */
  public IFuture post(Action action, BValue argument, Context cx)
  {
    if (action == query) {
      return BVykonProService.getInstance().getWorker().post(new Invocation(this, action, argument, cx));
    }
    return super.post(action, argument, cx);
  }
  
  /**
   * The next update time is recorded before any checks, so it advances even when the run bails
   * out. The history is re-resolved when no ord is set yet or the name pattern now resolves to a
   * different ord. A faulted status triggers a service re-check and then a history re-check, and
   * only an ok status leads to the posted query.
   */
  public void doCalculate()
    throws Exception
  {
    setNextUpdateTime(Clock.time().add(getExecutePeriod()));
    
    if (getHistoryOrd().equals(BOrd.NULL)) {
      updateHistory();
    } else if (!BOrd.make("history:/" + resolveHistoryName()).equals(getHistoryOrd())) {
      updateHistory();
    }
    if (!getStatus().isOk())
    {
      checkForService();
      if (!getStatus().isOk())
      {
        updateHistory();
        if (!getStatus().isOk()) {
          return;
        }
      }
    }
    query();
  }
  
  /**
   * Captures the clock once and derives the hour, day of year, day of month, month and year from
   * it, so all rollover tests in one run see the same instant. The current-period queries run
   * every time, while each "last" query runs only when its tracker differs from the captured value
   * or a latch allows it.
   */
  public void doQuery()
    throws Exception
  {
    if (!getStatus().isOk()) {
      return;
    }
    setCalculating(true);
    
    this.now = Clock.time();
    this.currentHour = this.now.getHour();
    this.day = this.now.getDayOfYear();
    this.currentDay = this.now.getDay();
    this.month = this.now.getMonth().getMonthOfYear();
    this.year = this.now.getYear();
    // In billing mode the month starts on the billing day at midnight of the current month and the
    // year on that day in January (BMonth ordinal 0); with billing day 15 on 10 March, the month
    // start moves back to 15 February and the year start is 15 January. In calendar mode these
    // fields are not updated and are not read.
    if (getDateMode().getOrdinal() == 1)
    {
      this.firstOfMonth = BAbsTime.make(this.year, this.now.getMonth(), getBillingCycleStartDay(), 0, 0, 0, 0);
      
      this.firstOfYear = BAbsTime.make(this.year, BMonth.make(0), getBillingCycleStartDay(), 0, 0, 0, 0);
      if (this.currentDay < this.billDay) {
        this.firstOfMonth = this.firstOfMonth.prevMonth();
      }
    }
     
	// Chooses the delta option once per run; runQuery appends it to every query ord built in this
	// pass.
	if(getDeltaLogged())
	{this.deltaSyntax = ";delta=false";}
	else
	{this.deltaSyntax = ";delta=true";}
    
	
    currentHourQuery();
    currentDayQuery();
    currentWeekQuery();
    currentMonthQuery();
    currentYearQuery();
    // Runs the previous-hour query once per change of hour; lastHour starts at 0 and doReset sets
    // it back to 0.
    if (this.currentHour != this.lastHour)
    {
      lastHourQuery();
      this.lastHour = this.currentHour;
    }
    else if (getDebug())
    {
      writeDebug("lastHour = " + this.lastHour + " | currentHour = " + this.currentHour);
    }
    // A new day of year refreshes yesterday and clears billingLatch, which lets the billing-mode
    // monthly rollover fire again on a later billing day.
    if (this.day != this.lastDay)
    {
      yesterdayQuery();
      this.lastDay = this.day;
      this.billingLatch = false;
    }
    // The previous week is queried once on each Sunday: latch is set when it runs and cleared on
    // any other weekday. resetLatch forces the query after a reset or on the first run after
    // loading, since it starts true.
    if ((this.resetLatch) || ((now.getWeekday().equals(this.resetDay)) && (!this.latch)))
    {
      lastWeekQuery();
      this.latch = true;
    }
    if (!now.getWeekday().equals(this.resetDay)) {
      this.latch = false;
    }
    // Calendar mode refreshes last month whenever the month differs from previousMonth. Billing
    // mode refreshes it on the billing day, once per day through billingLatch, or when resetLatch
    // is set.
    if ((this.now.getMonth().getMonthOfYear() != this.previousMonth) && (getDateMode().getOrdinal() == 0))
    {
      lastMonthQuery();
      this.previousMonth = this.month;
    }
    else if ((getDateMode().getOrdinal() == 1) && (((this.currentDay == this.billDay) && (!this.billingLatch)) || (this.resetLatch)))
    {
      lastMonthQuery();
      this.previousMonth = this.month;
      this.billingLatch = true;
    }
    // Last year is queried when the year differs from previousYear, which starts at 0 and is set
    // back to 0 by doReset, so the first run afterwards always refreshes it.
    if (this.now.getYear() != this.previousYear)
    {
      lastYearQuery();
      this.previousYear = this.year;
    }
    setCalculating(false);
    setLastUpdateTime(Clock.time());
    // Cleared only after a full pass, so a reset forces the latch-driven queries exactly once.
    this.resetLatch = false;
  }
  
  /**
   * Zeroes each output in place and sets the rollover trackers back to 0, so the next query
   * refreshes every "last" value whose live counterpart is not 0. resetLatch forces the week and
   * billing-month queries, and calculate() then runs the whole chain at once.
   */
  public void doReset()
    throws Exception
  {
    getCurrentHourTotal().setValue(0.0D);
    getCurrentHourAvg().setValue(0.0D);
    getCurrentHourMin().setValue(0.0D);
    getCurrentHourMax().setValue(0.0D);
    getLastHourTotal().setValue(0.0D);
    getLastHourAvg().setValue(0.0D);
    getLastHourMin().setValue(0.0D);
    getLastHourMax().setValue(0.0D);
    this.lastHour = 0;
    getCurrentDayTotal().setValue(0.0D);
    getCurrentDayAvg().setValue(0.0D);
    getCurrentDayMin().setValue(0.0D);
    getCurrentDayMax().setValue(0.0D);
    getYesterdayTotal().setValue(0.0D);
    getYesterdayAvg().setValue(0.0D);
    getYesterdayMin().setValue(0.0D);
    getYesterdayMax().setValue(0.0D);
    this.lastDay = 0;
    getCurrentWeekTotal().setValue(0.0D);
    getCurrentWeekAvg().setValue(0.0D);
    getCurrentWeekMin().setValue(0.0D);
    getCurrentWeekMax().setValue(0.0D);
    getLastWeekTotal().setValue(0.0D);
    getLastWeekAvg().setValue(0.0D);
    getLastWeekMin().setValue(0.0D);
    getLastWeekMax().setValue(0.0D);
    getCurrentMonthTotal().setValue(0.0D);
    getCurrentMonthAvg().setValue(0.0D);
    getCurrentMonthMin().setValue(0.0D);
    getCurrentMonthMax().setValue(0.0D);
    getLastMonthTotal().setValue(0.0D);
    getLastMonthAvg().setValue(0.0D);
    getLastMonthMin().setValue(0.0D);
    getLastMonthMax().setValue(0.0D);
    this.previousMonth = 0;
    getCurrentYearTotal().setValue(0.0D);
    getCurrentYearAvg().setValue(0.0D);
    getCurrentYearMin().setValue(0.0D);
    getCurrentYearMax().setValue(0.0D);
    getLastYearTotal().setValue(0.0D);
    getLastYearAvg().setValue(0.0D);
    getLastYearMin().setValue(0.0D);
    getLastYearMax().setValue(0.0D);
    this.previousYear = 0;
    
    this.resetLatch = true;
    
    calculate();
  }
  
  
  /**
   * Covers the top of the current hour up to now; if the history is not delta logged and has a
   * positive interval of at most 60 minutes, the start moves back one interval and ch is set. At
   * 10:37 with a 15-minute interval the range becomes 09:45 to 10:37, and runQuery then drops the
   * leading record from the statistics.
   */
  public void currentHourQuery()
    throws Exception
  {
    StringBuffer sb = new StringBuffer();
    sb.append("?period=timeRange;start=");
    BAbsTime current = Clock.time();
    BAbsTime start = null;
    start = BAbsTime.make(current, BTime.make(current.getHour(), 0, 0));
      
    	if(!getDeltaLogged())
    	{
    	 if (getHistoryInterval().getMillis() > 0 && getHistoryInterval().getMinutes() <= 60)
    	  {
    	    start = start.subtract(getHistoryInterval());
    	    ch = true;
    	  }
    	}
    sb.append(start.encodeToString());
    sb.append(";end=");
    sb.append(current.encodeToString());
    
    runQuery(sb.toString());
    
    getCurrentHourTotal().setValue(this.total);
    getCurrentHourMin().setValue(this.min);
    getCurrentHourMax().setValue(this.max);
    getCurrentHourAvg().setValue(this.avg);
    
    
    
  }
  
  
  /**
   * Covers the previous whole hour and ends one second before the current hour begins, so a record
   * stamped exactly on the hour belongs to the current hour; at 10:37 the range is 09:00:00 to
   * 09:59:59, or 08:45 to 09:59:59 when widened by a 15-minute interval.
   */
  public void lastHourQuery()
    throws Exception
  {
    StringBuffer sb = new StringBuffer();
    sb.append("?period=timeRange;start=");
    BAbsTime current = Clock.time();
    BAbsTime start = null;
    BAbsTime stop = null;
    stop = BAbsTime.make(current, BTime.make(current.getHour(), 0, 0));
    start = stop.subtract(BRelTime.makeHours(1));
    stop = stop.subtract(BRelTime.makeSeconds(1));    

	if(!getDeltaLogged())
	{
		if (getHistoryInterval().getMillis() > 0 && getHistoryInterval().getMinutes() <= 60)
		  {
		    start = start.subtract(getHistoryInterval());
		    ch = true;
		  }
	}
    sb.append(start.encodeToString());
    sb.append(";end=");
    sb.append(stop.encodeToString());
       
    // With debug on, prints the query and raises the lastHourQuery flag so both runQuery and this
    // method print the resulting figures; the flag is lowered once the second print is done.
    if(getDebug()==true)
    {
    	writeDebug("running lastHour query - " + sb.toString());
    	lastHourQuery = true;
    	
    }
   
    runQuery(sb.toString());
    
    if(lastHourQuery == true)
    {
    	writeDebug("records = " + this.records + " | min = " + this.min + " | max = "+ this.max + " | total = " + this.total);
    	lastHourQuery = false;
    }
     
    getLastHourTotal().setValue(this.total);
    getLastHourMin().setValue(this.min);
    getLastHourMax().setValue(this.max);
    getLastHourAvg().setValue(this.avg);
  }
  
  
  /**
   * Uses the history's named "today" period and copies the shared result fields straight into the
   * current-day outputs.
   */
  public void currentDayQuery()
    throws Exception
  {
    runQuery("?period=today");
    
    getCurrentDayTotal().setValue(this.total);
    getCurrentDayMin().setValue(this.min);
    getCurrentDayMax().setValue(this.max);
    getCurrentDayAvg().setValue(this.avg);
  }
  
  
  /**
   * Called only when the day of year changes, so the yesterday outputs are refreshed once per day.
   */
  public void yesterdayQuery()
    throws Exception
  {
    runQuery("?period=yesterday");
    
    getYesterdayTotal().setValue(this.total);
    getYesterdayMin().setValue(this.min);
    getYesterdayMax().setValue(this.max);
    getYesterdayAvg().setValue(this.avg);
  }
  
  
  /**
   * The named week-to-date period is queried on every run, while lastWeekQuery is gated by the
   * Sunday latch.
   */
  public void currentWeekQuery()
    throws Exception
  {
    runQuery("?period=weekToDate");
    
    getCurrentWeekTotal().setValue(this.total);
    getCurrentWeekMin().setValue(this.min);
    getCurrentWeekMax().setValue(this.max);
    getCurrentWeekAvg().setValue(this.avg);
  }
  
  
  /**
   * Queries the named lastWeek period; doQuery calls it at most once per Sunday unless a reset
   * forces it.
   */
  public void lastWeekQuery()
    throws Exception
  {
    runQuery("?period=lastWeek");
    
    getLastWeekTotal().setValue(this.total);
    getLastWeekMin().setValue(this.min);
    getLastWeekMax().setValue(this.max);
    getLastWeekAvg().setValue(this.avg);
  }
  
  
  /**
   * Billing mode gives only a start, so the range runs from the billing-day month start with no
   * end given.
   */
  public void currentMonthQuery()
    throws Exception
  {
    if (getDateMode().getOrdinal() == 0)
    {
      runQuery("?period=monthToDate");
    }
    else
    {
      String p = "?period=timeRange;start=" + this.firstOfMonth.encodeToString();
      runQuery(p);
    }
    
    getCurrentMonthTotal().setValue(this.total);
    getCurrentMonthMin().setValue(this.min);
    getCurrentMonthMax().setValue(this.max);
    getCurrentMonthAvg().setValue(this.avg);
  }
  
  
  /**
   * In billing mode the range runs from one month before firstOfMonth up to firstOfMonth; with
   * firstOfMonth at 15 February that is 15 January to 15 February.
   */
  public void lastMonthQuery()
    throws Exception
  {
    if (getDateMode().getOrdinal() == 0)
    {
      runQuery("?period=lastMonth");
    }
    else
    {
      StringBuffer sb = new StringBuffer();
      sb.append("?period=timeRange;start=");
      sb.append(this.firstOfMonth.prevMonth().encodeToString());
      sb.append(";end=");
      sb.append(this.firstOfMonth.encodeToString());
      runQuery(sb.toString());
    }
    getLastMonthTotal().setValue(this.total);
    getLastMonthMin().setValue(this.min);
    getLastMonthMax().setValue(this.max);
    getLastMonthAvg().setValue(this.avg);
  }
  
  
  /**
   * Billing mode queries from the billing day in January of this year, with no end given.
   */
  public void currentYearQuery()
    throws Exception
  {
    if (getDateMode().getOrdinal() == 0)
    {
      runQuery("?period=yearToDate");
    }
    else
    {
      StringBuffer sb = new StringBuffer();
      sb.append("?period=timeRange;start=");
      sb.append(this.firstOfYear.encodeToString());
      runQuery(sb.toString());
    }
    getCurrentYearTotal().setValue(this.total);
    getCurrentYearMin().setValue(this.min);
    getCurrentYearMax().setValue(this.max);
    getCurrentYearAvg().setValue(this.avg);
  }
  
  
  /**
   * In billing mode the range runs from the billing day in January of the previous year up to the
   * same day this year.
   */
  public void lastYearQuery()
    throws Exception
  {
    if (getDateMode().getOrdinal() == 0)
    {
      runQuery("?period=lastYear");
    }
    else
    {
      StringBuffer sb = new StringBuffer();
      sb.append("?period=timeRange;start=");
      sb.append(this.firstOfYear.prevYear().encodeToString());
      sb.append(";end=");
      sb.append(this.firstOfYear.encodeToString());
      runQuery(sb.toString());
    }
    getLastYearTotal().setValue(this.total);
    getLastYearMin().setValue(this.min);
    getLastYearMax().setValue(this.max);
    getLastYearAvg().setValue(this.avg);
  }
  
  /**
   * Builds the query by appending the period and delta option to the history ord and piping the
   * rows into a BQL select; the column indices 3, 2 and 1 follow the select order of value, status
   * and trend flags after timestamp. All result fields start at zero, so a query that returns no
   * rows leaves total, min, max, avg and records at 0.
   */
  private void runQuery(String period)
  {
    BOrd qord = BOrd.make(getHistoryOrd().toString() + period + deltaSyntax + "|bql:select timestamp, trendFlags, status, value");
      
    
    BITable<?> result = (BITable)qord.resolve().get();
    ColumnList columns = result.getColumns();
    Column valueColumn = columns.get(3);
    Column statusColumn = columns.get(2);
    Column trendColumn = columns.get(1);
    this.total = 0.0D;
    this.min = 0.0D;
    this.max = 0.0D;
    this.records = 0.0D;
    this.avg = 0.0D;
    boolean first = true;
    boolean excInvalid = getExcludeInvalidValues();
    boolean excHidden = getExcludeHiddenValues();
    double value = 0.0D;
    BStatus status = BStatus.nullStatus;
    BTrendFlags flags = null;
    BDouble checkValue;
    try (TableCursor<?> c = result.cursor())
    {
      while (c.next())
      {
        value = ((BINumeric)c.cell(valueColumn)).getNumeric();
        status = ((BStatus)((BValue)c.cell(statusColumn))).getStatus();
        flags = (BTrendFlags)c.cell(trendColumn);
        // A row is kept unless exclusion is on and it fails that test: an invalid status when
        // invalid values are excluded, or a set "hidden" trend flag when hidden values are
        // excluded.
        if (((!excInvalid) || (status.isValid())) && 
          ((!excHidden) || (!flags.getBit("hidden"))))
        {
      	checkValue = BDouble.make(value);
          if ( checkValue != BDouble.NaN  && checkValue != BDouble.NEGATIVE_INFINITY && checkValue != BDouble.POSITIVE_INFINITY) {
            
            // when the range was widened by one interval (ch), the leading record only seeds min/max/total and is not counted
            if(!ch){this.records += 1.0D;}
            // With ch set, the first accepted record is written into min, max and total but first
            // stays true, so the next record overwrites all three; rows of 5, 7 and 3 then give
            // records 2, min 3, max 7, total 10 and avg 5. Only this step clears ch, so it stays
            // set until a query accepts a record.
            if (first)
            {
              this.min = value;
              this.max = value;
              this.total = value;
            	if(!ch)
            	{
            		first = false;
            	}
            	else
            	{
            		ch = false;
            	}
            }
            else
            {
              if (value < this.min) {
                this.min = value;
              }
              if (value > this.max) {
                this.max = value;
              }
              this.total += value;
            }
            
          }
        }
      }
    }
    if(lastHourQuery==true)
    {
    	writeDebug("runQuery records = " + this.records + " | min = " + this.min + " | max = "+ this.max + " | total = " + this.total);
    }
    // The average is total divided by counted records and is left at 0 when no records were
    // counted.
    if (this.records > 0.0D) {
      this.avg = (this.total / this.records);
    }
  }
  
  /**
   * Writes two marked lines to standard output, the time and slot path followed by the message, so
   * the entries can be picked out of the station console.
   */
  private void writeDebug(String msg)
  {
    System.out.println("########## " + Clock.time() + " - " + getSlotPath());
    System.out.println("########## " + msg);
  }
  
  /**
   * Every instance shares the single static history database icon.
   */
  public BIcon getIcon()
  {
    return icon;
  }
  
//-------------------------------------------------------------------------
// Attributes
//-------------------------------------------------------------------------

  
  private static final BIcon icon = BIcon.std("historyDatabase.png");
  /**
   * Set by checkForService and read by updateStatus, which reports serviceFault ahead of any
   * history fault.
   */
  private boolean serviceFound = false;
  private String serviceFault = "vykonPro service fault";
  /**
   * Set only by updateHistory once the history ord resolves; ordFault keeps the reason for the
   * last failure.
   */
  private boolean ordOkay = false;
  private String ordFault = "historyOrd fault";
  /**
   * The active periodic calculate schedule; initClockTicket and stopped cancel it before replacing
   * or dropping it.
   */
  Clock.Ticket ticket = null;
  BAbsTime now = null;
  BAbsTime firstOfMonth = null;
  BAbsTime firstOfYear = null;
   /**
    * History ord last seen; updateHistory resets all outputs when the freshly resolved ord differs
    * from it.
    */
   BOrd lastOrd = null;
  /**
   * Shared results of the latest runQuery call; each query method copies them into its outputs
   * immediately, before the next query overwrites them.
   */
  double min = 0.0D;
  double max = 0.0D;
  double total = 0.0D;
  double records = 0.0D;
  double avg = 0.0D;
  /**
   * Day of year captured by doQuery, while currentDay holds the day of month that is compared with
   * billDay.
   */
  int day = 0;
  int currentHour = 0;
  /**
   * Rollover trackers that hold the values seen at the last refresh of each "last" period; doReset
   * sets lastHour, lastDay, previousMonth and previousYear to 0.
   */
  int lastHour = 0;
  int currentDay = 0;
  int lastDay = 0;
  int month = 0;
  int previousMonth = 0;
  int year = 0;
  int previousYear = 0;
  int billDay = 0;
  /**
   * The weekday on which the previous-week query runs.
   */
  BWeekday resetDay = BWeekday.make("sunday");
  String deviceName;
  /**
   * latch allows one last-week query per Sunday, billingLatch allows one billing-month rollover
   * per billing day, and resetLatch forces both once after a reset or on the first run after
   * loading.
   */
  boolean latch = false;
  boolean billingLatch = false;
  boolean resetLatch = true;
  boolean serviceExists = false;
  /**
   * Delta option that doQuery picks and runQuery appends to every query ord.
   */
  String deltaSyntax = "";
/**
 * Set by the hour queries when their start was widened by one interval; runQuery clears it once
 * the leading record has been handled.
 */
boolean ch = false;
  /**
   * Raised only while a debug last-hour query runs so runQuery prints its figures for that query
   * alone.
   */
  private boolean lastHourQuery = false;

}

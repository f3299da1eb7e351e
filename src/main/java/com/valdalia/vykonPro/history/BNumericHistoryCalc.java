package com.valdalia.vykonPro.history;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.history.BNumeric64BitTrendRecord;
import com.valdalia.vykonPro.util.BTimeOfDay;
import com.valdalia.vykonPro.util.BVykonProService;

import java.io.IOException;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BTrendFlags;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.BTimeRange;
import javax.baja.util.BTypeSpec;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * Uses Bql to calculate Min, Max, Total or Average of a numeric
 * history type. Also recompute trigged by changes made to
 * historyName, timeRange slots
 */
public class BNumericHistoryCalc extends BComponent
{
  //region Property "status"
  /**
 * Slot for the {@code status} property.
 * @see #getStatus
 * @see #setStatus
 */
 public static final Property status = newProperty(65, BStatus.ok, null);
  /**
 * Get the {@code status} property.
 * @see #status
 */
  public BStatus getStatus() { return (BStatus)get(status); }

  /**
 * Set the {@code status} property.
 * @see #status
*/
  public void setStatus(BStatus v) { set(status, v, null); }
 //endregion Property "status"

  //region Property "faultCause"
  /**
 * Slot for the {@code faultCause} property.
 * @see #getFaultCause
 * @see #setFaultCause
 */
  public static final Property faultCause = newProperty(65, "",null);
  /**
 * Get the {@code faultCause} property.
 * @see #faultCause
 */
  public String getFaultCause() { return getString(faultCause); }

  /**
 * Set the {@code faultCause} property.
 * @see #faultCause
*/
  public void setFaultCause(String v) { setString(faultCause, v, null); }
 //endregion Property "faultCause"

  //region Property "historyName"
  /**
 * Slot for the {@code historyName} property.
 * @see #getHistoryName
 * @see #setHistoryName
 */
  public static final Property historyName = newProperty(256, BFormat.make("%componentSpace.rootComponent.stationName%/%parent.name%"),null);
  /**
 * Get the {@code historyName} property.
 * @see #historyName
 */
  public BFormat getHistoryName() { return (BFormat)get(historyName); }

  /**
 * Set the {@code historyName} property.
 * @see #historyName
*/
  public void setHistoryName(BFormat v) { set(historyName, v, null); }
 //endregion Property "historyName"

  //region Property "history"
  /**
 * Slot for the {@code history} property.
 * @see #getHistory
 * @see #setHistory
 */
  public static final Property history = newProperty(1, BOrd.make("history:/"),null);
  /**
 * Get the {@code history} property.
 * @see #history
 */
  public BOrd getHistory() { return (BOrd)get(history); }

  /**
 * Set the {@code history} property.
 * @see #history
*/
  public void setHistory(BOrd v) { set(history, v, null); }
 //endregion Property "history"

  //region Property "deltaLogged"
  /**
 * Slot for the {@code deltaLogged} property.
 * Is the configured history being recorded in Delta? Defaults to true
 * @see #getDeltaLogged
 * @see #setDeltaLogged
 */
  public static final Property deltaLogged = newProperty(320, true,null);
  /**
 * Get the {@code deltaLogged} property.
 * Is the configured history being recorded in Delta? Defaults to true
 * @see #deltaLogged
 */
  public boolean getDeltaLogged() { return getBoolean(deltaLogged); }

  /**
 * Set the {@code deltaLogged} property.
 * Is the configured history being recorded in Delta? Defaults to true
 * @see #deltaLogged
*/
  public void setDeltaLogged(boolean v) { setBoolean(deltaLogged, v, null); }
 //endregion Property "deltaLogged"

  //region Property "excludeInvalidValues"
  /**
 * Slot for the {@code excludeInvalidValues} property.
 * Exclude the history records from calculations when the 'Status' property is invalid
 * @see #getExcludeInvalidValues
 * @see #setExcludeInvalidValues
 */
  public static final Property excludeInvalidValues = newProperty(0, true, BFacets.makeBoolean("exclude", "include"));
  /**
 * Get the {@code excludeInvalidValues} property.
 * Exclude the history records from calculations when the 'Status' property is invalid
 * @see #excludeInvalidValues
 */
  public boolean getExcludeInvalidValues() { return getBoolean(excludeInvalidValues); }

  /**
 * Set the {@code excludeInvalidValues} property.
 * Exclude the history records from calculations when the 'Status' property is invalid
 * @see #excludeInvalidValues
*/
  public void setExcludeInvalidValues(boolean v) { setBoolean(excludeInvalidValues, v, null); }
 //endregion Property "excludeInvalidValues"

  //region Property "excludeHiddenValues"
  /**
 * Slot for the {@code excludeHiddenValues} property.
 * Exclude the history records from calculations when the 'TrendFlags' 'hidden' value is true
 * @see #getExcludeHiddenValues
 * @see #setExcludeHiddenValues
 */
  public static final Property excludeHiddenValues = newProperty(0, true, BFacets.makeBoolean("exclude", "include"));
  /**
 * Get the {@code excludeHiddenValues} property.
 * Exclude the history records from calculations when the 'TrendFlags' 'hidden' value is true
 * @see #excludeHiddenValues
 */
  public boolean getExcludeHiddenValues() { return getBoolean(excludeHiddenValues); }

  /**
 * Set the {@code excludeHiddenValues} property.
 * Exclude the history records from calculations when the 'TrendFlags' 'hidden' value is true
 * @see #excludeHiddenValues
*/
  public void setExcludeHiddenValues(boolean v) { setBoolean(excludeHiddenValues, v, null); }
 //endregion Property "excludeHiddenValues"

  //region Property "includeTimeOfDay"
  /**
 * Slot for the {@code includeTimeOfDay} property.
 * This allows us to get only certain subsection of the day to compute values on. Eg : one can select to have only values during hours 8am to 6pm to be included in your calculations
 * @see #getIncludeTimeOfDay
 * @see #setIncludeTimeOfDay
 */
  public static final Property includeTimeOfDay = newProperty(256, new BTimeOfDay(),null);
  /**
 * Get the {@code includeTimeOfDay} property.
 * This allows us to get only certain subsection of the day to compute values on. Eg : one can select to have only values during hours 8am to 6pm to be included in your calculations
 * @see #includeTimeOfDay
 */
  public BTimeOfDay getIncludeTimeOfDay() { return (BTimeOfDay)get(includeTimeOfDay); }

  /**
 * Set the {@code includeTimeOfDay} property.
 * This allows us to get only certain subsection of the day to compute values on. Eg : one can select to have only values during hours 8am to 6pm to be included in your calculations
 * @see #includeTimeOfDay
*/
  public void setIncludeTimeOfDay(BTimeOfDay v) { set(includeTimeOfDay, v, null); }
 //endregion Property "includeTimeOfDay"

  //region Property "timeRange"
  /**
 * Slot for the {@code timeRange} property.
 * @see #getTimeRange
 * @see #setTimeRange
 */
  public static final Property timeRange = newProperty(256, BDynamicTimeRange.DEFAULT, BFacets.make("fieldEditor","workbench:DynamicTimeRangeFE"));
  /**
 * Get the {@code timeRange} property.
 * @see #timeRange
 */
  public BDynamicTimeRange getTimeRange() { return (BDynamicTimeRange)get(timeRange); }

  /**
 * Set the {@code timeRange} property.
 * @see #timeRange
*/
  public void setTimeRange(BDynamicTimeRange v) { set(timeRange, v, null); }
 //endregion Property "timeRange"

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

  //region Property "total"
  /**
 * Slot for the {@code total} property.
 * @see #getTotal
 * @see #setTotal
 */
  public static final Property total = newProperty(73, new BStatusNumeric(),null);
  /**
 * Get the {@code total} property.
 * @see #total
 */
  public BStatusNumeric getTotal() { return (BStatusNumeric)get(total); }

  /**
 * Set the {@code total} property.
 * @see #total
*/
  public void setTotal(BStatusNumeric v) { set(total, v, null); }
 //endregion Property "total"

  //region Property "average"
  /**
 * Slot for the {@code average} property.
 * @see #getAverage
 * @see #setAverage
 */
  public static final Property average = newProperty(73, new BStatusNumeric(),null);
  /**
 * Get the {@code average} property.
 * @see #average
 */
  public BStatusNumeric getAverage() { return (BStatusNumeric)get(average); }

  /**
 * Set the {@code average} property.
 * @see #average
*/
  public void setAverage(BStatusNumeric v) { set(average, v, null); }
 //endregion Property "average"

  //region Property "maximum"
  /**
 * Slot for the {@code maximum} property.
 * @see #getMaximum
 * @see #setMaximum
 */
  public static final Property maximum = newProperty(65, new BStatusNumeric(),null);
  /**
 * Get the {@code maximum} property.
 * @see #maximum
 */
  public BStatusNumeric getMaximum() { return (BStatusNumeric)get(maximum); }

  /**
 * Set the {@code maximum} property.
 * @see #maximum
*/
  public void setMaximum(BStatusNumeric v) { set(maximum, v, null); }
 //endregion Property "maximum"

  //region Property "minimum"
  /**
 * Slot for the {@code minimum} property.
 * @see #getMinimum
 * @see #setMinimum
 */
  public static final Property minimum = newProperty(65, new BStatusNumeric(),null);
  /**
 * Get the {@code minimum} property.
 * @see #minimum
 */
  public BStatusNumeric getMinimum() { return (BStatusNumeric)get(minimum); }

  /**
 * Set the {@code minimum} property.
 * @see #minimum
*/
  public void setMinimum(BStatusNumeric v) { set(minimum, v, null); }
 //endregion Property "minimum"

  //region Property "count"
  /**
 * Slot for the {@code count} property.
 * Number of records included in the calculations.
 * @see #getCount
 * @see #setCount
 */
  public static final Property count = newProperty(65, 0,null);
  /**
 * Get the {@code count} property.
 * Number of records included in the calculations.
 * @see #count
 */
  public int getCount() { return getInt(count); }

  /**
 * Set the {@code count} property.
 * Number of records included in the calculations.
 * @see #count
*/
  public void setCount(int v) { setInt(count, v, null); }
 //endregion Property "count"

  //region Property "calculating"
  /**
 * Slot for the {@code calculating} property.
 * @see #getCalculating
 * @see #setCalculating
 */
  public static final Property calculating = newProperty(1, false,null);
  /**
 * Get the {@code calculating} property.
 * @see #calculating
 */
  public boolean getCalculating() { return getBoolean(calculating); }

  /**
 * Set the {@code calculating} property.
 * @see #calculating
*/
  public void setCalculating(boolean v) { setBoolean(calculating, v, null); }
 //endregion Property "calculating"

  //region Property "lastUpdateTime"
  /**
 * Slot for the {@code lastUpdateTime} property.
 * @see #getLastUpdateTime
 * @see #setLastUpdateTime
 */
  public static final Property lastUpdateTime = newProperty(65, BAbsTime.NULL,null);
  /**
 * Get the {@code lastUpdateTime} property.
 * @see #lastUpdateTime
 */
  public BAbsTime getLastUpdateTime() { return (BAbsTime)get(lastUpdateTime); }

  /**
 * Set the {@code lastUpdateTime} property.
 * @see #lastUpdateTime
*/
  public void setLastUpdateTime(BAbsTime v) { set(lastUpdateTime, v, null); }
 //endregion Property "lastUpdateTime"

  //region Action "calculate"
  /**
 * Slot for the {@code calculate} action.
 * @see #calculate()
 */
  public static final Action calculate = newAction(16, null);
  /**
 * Invoke the {@code calculate} action.
 * @see #calculate
 */
  public void calculate() { invoke(calculate, null, null); }
 //endregion Action "calculate"

  //region Action "reset"
  /**
 * Slot for the {@code reset} action.
 * @see #reset()
 */
  public static final Action reset = newAction(0, null);
  /**
 * Invoke the {@code reset} action.
 * @see #reset
 */
  public void reset() { invoke(reset, null, null); }
 //endregion Action "reset"

  //region Type
  @Override
 public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericHistoryCalc.class);
 //endregion Type

  @Override
  public void started()
  {
    checkForService();
  }

  /**
   * Sets status and faultCause from the VykonPro service: a missing service and a disabled service
   * each give a fault with its own cause, otherwise status is ok and the cause is cleared.
   */
  private final void checkForService()
  {
    if(BVykonProService.getInstance() == null )
    {
      setStatus(BStatus.fault);
      setFaultCause("This component requires the VykonPro service in the station");
    }
    else if(BVykonProService.getInstance().isDisabled() )
    {
      setStatus(BStatus.fault);
      setFaultCause("The vykonPro service is disabled");
    }
    else
    {
      setStatus(BStatus.ok);
      setFaultCause("");
    }
  }

  @Override
  public void changed( Property p, Context c)
  {
    super.changed(p, c);

    // Changes during station startup or while the component is stopped are ignored, so loading
    // saved property values does not start a calculation.
    if(!Sys.atSteadyState() || !isRunning()) { return; }

    // Results are reset before the new calculation is queued, so values from the old history or
    // range are not shown while the worker has not run yet.
    if( p.equals(historyName) || p.equals(timeRange))
    {
      reset();
      calculate();
    }
  }

  @Override
  public IFuture post(Action action, BValue arg, Context cx)
  {
    BVykonProService service = BVykonProService.getInstance();
    // Only the calculate action is handed to the service's worker, so the query runs there and not
    // on the caller's thread. With no service, the fault status is refreshed, null is returned and
    // nothing runs. Other actions, including reset, run the normal way.
    if(action == calculate)
    {
      if(service == null)
      {
        checkForService();
        return null;
      }
      return service.getWorker().post(new Invocation(this, action, arg, cx));
    }
    else
    {
      return super.post(action, arg, cx);
    }
  }

  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    // The four result slots take their facets from the facets property, so units and precision can
    // be set for the results.
    if( slot.equals(maximum) || slot.equals(minimum) || slot.equals(average) || slot.equals(total) )
    {
      return getFacets();
    }
    else
    {
      return super.getSlotFacets(slot);
    }
  }

  /**
   * Runs on the service worker. Any failure leaves the results reset and the status at fault, with
   * the cause in faultCause.
   */
  public void doCalculate()
  {
    // A stopped component returns without touching status or results.
    if(!isRunning())
    {
      return;
    }
    try
    {
      //ord of history
      BOrd hord = BOrd.make("history:/" + resolveHistoryName());

      // The ord is stored before it is resolved, so the "no records" fault message can name it.
      setHistory(hord);

      BIHistory history = (BIHistory)hord.resolve(this).get();
      BHistoryConfig config = history.getConfig();

      // Only 32-bit and 64-bit numeric trend records are accepted; any other record type faults
      // and clears the results.
      if( !config.getRecordType().equals(BTypeSpec.make(BNumericTrendRecord.TYPE)) && !config.getRecordType().equals(BTypeSpec.make(BNumeric64BitTrendRecord.TYPE)))
      {
        setStatus(BStatus.fault);
        setFaultCause("Must specify a valid numeric type history.");
        reset();
        return;
      }

      // build bql query
      if(getDeltaLogged())
      {
        // The query's delta flag is the opposite of deltaLogged. A history that already holds
        // deltas is read as it is, and one holding raw values is queried with delta=true.
        deltaSyntax = ";delta=false;";
      }
      else
      {
        deltaSyntax = ";delta=true;";
      }
      //get the range of historyQuery
      timeQuery = getTimeRange().toOrdParams();

      // The ord is the history ord, then "?", the time-range parameters, the delta flag, and
      // "|bql:select timestamp, trendFlags, status, value".
      BOrd qord = BOrd.make(hord + "?" + timeQuery + deltaSyntax + "|bql:select timestamp, trendFlags, status, value");

      BITable result = (BITable)qord.resolve(this).get();
      //query updated and good to go
      setCalculating(true);

      // These indexes follow the order of the select clause; changing that clause means changing
      // them too.
      ColumnList columns = result.getColumns();
      Column valueColumn = columns.get(3);
      Column statusColumn = columns.get(2);
      Column trendColumn = columns.get(1);
      Column tsColumn = columns.get(0);

      boolean excInvalid = getExcludeInvalidValues();
      boolean excHidden = getExcludeHiddenValues();

      BAbsTime ts = BAbsTime.NULL;

      BStatus status = BStatus.nullStatus;
      BTrendFlags flags = null;
      // The time-of-day range is tested against each record's timestamp, not against the query.
      BTimeRange tr = getIncludeTimeOfDay().getTimeRange();

      double value = 0;

      //compute metrics manually

      double min = Double.POSITIVE_INFINITY;
      // Starting at the opposite infinities lets the first counted value replace both.
      double max = Double.NEGATIVE_INFINITY;

      double total = 0;
      int cnt = 0;

      try (TableCursor c = result.cursor())
      {
        while(c.next())
        {
          ts = (BAbsTime)c.cell(tsColumn);
          value = ((BINumeric)c.cell(valueColumn)).getNumeric();
          status = ((BStatus)c.cell(statusColumn)).getStatus();
          flags = (BTrendFlags)c.cell(trendColumn);

          // Both sides of each non-short-circuit & are evaluated, so flags is read even when
          // excHidden is false. Skipped records are not counted.
          if((excInvalid & !status.isValid()) || (excHidden & flags.getBit("hidden")))
          {
            continue;
          }
          //calculate values after validation
          BDouble checkValue = BDouble.make(value);
          // These are reference comparisons, so they rely on BDouble.make returning the shared NaN
          // and infinity instances. Records outside the time-of-day range are not counted either.
          if(checkValue != BDouble.NaN && checkValue != BDouble.NEGATIVE_INFINITY && checkValue != BDouble.POSITIVE_INFINITY && tr.includes(ts) )
          {
            min = (value < min) ? value : min;
            max = (value > max) ? value : max;

            total += value;
            cnt++;
          }
        }
      }
      //commit metrics
      if(cnt > 0)
      {
        // The values are written into the existing BStatusNumeric slot values.
        getMinimum().setValue(min);
        getMaximum().setValue(max);

        getTotal().setValue(total);
        // With counted values 2, 4 and 9: min 2, max 9, total 15, count 3, average 5.
        getAverage().setValue(total/cnt);

        setCount(cnt);

        setCalculating(false);
        setLastUpdateTime(Clock.time());

        setStatus(BStatus.ok);
        setFaultCause("");
      }
      else
      {
        //reset values
        reset();

        // No counted records leaves the results at the reset values and sets a fault, even when
        // the history itself has records.
        setCalculating(false);
        setStatus(BStatus.fault);
        setFaultCause("No records found for "+ getHistory() + " for the configured timeOfDay");
      }
    }
    catch (Exception e)
    {
      // Resolving either ord, casting a cell or reading a record can throw. All of these end here
      // with the results reset.
      reset();
      System.out.println(getSlotPath() + " - "+ e);
      setCalculating(false);
      setStatus(BStatus.fault);
      setFaultCause("Failed to calcualte values. " + e.getMessage());
    }
  }

  /**
   * Puts back the same start values the calculation uses for min and max; total and average become
   * NaN. Status, faultCause and lastUpdateTime are not touched.
   */
  public void doReset()
  {
    getMinimum().setValue(Double.POSITIVE_INFINITY);
    getMaximum().setValue(Double.NEGATIVE_INFINITY);

    getTotal().setValue(Double.NaN);
    getAverage().setValue(Double.NaN);

    setCount(0);
  }

  /**
   * The pattern is split at its first slash into a station part and a history part. Each part is
   * formatted against this component on its own, then unescaped and escaped again, so a name that
   * is already escaped is not escaped twice.
   */
  private String resolveHistoryName()
  {
    BFormat pattern = getHistoryName();

    try
    {
      String p = pattern.encodeToString();

      // A pattern with no slash is returned as its encoded text without being formatted.
      if (p.indexOf("/") <= -1)
      {
        return p;
      }

      int firstSlash = p.indexOf("/");

      BFormat station = BFormat.make(p.substring(0, firstSlash));
      BFormat history = BFormat.make(p.substring(firstSlash + 1));

      String s = SlotPath.escape(SlotPath.unescape(station.format(this)));
      String h = SlotPath.escape(SlotPath.unescape(history.format(this)));
      return s + "/" + h;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // This text then becomes the history name that doCalculate tries to resolve.
      return "couldn't resolve the historyName";
    }
  }
  
  //Get the icon "historyDatabase.png"
  public BIcon getIcon()
  {
	  return icon;
  }
  private static final BIcon icon = BIcon.std("historyDatabase.png");

  //Member variables
  String deltaSyntax;
  /**
   * Both fields are rewritten on every calculation and hold nothing between runs.
   */
  String timeQuery;
}

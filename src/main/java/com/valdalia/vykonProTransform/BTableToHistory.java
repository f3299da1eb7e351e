package com.valdalia.vykonProTransform;

import com.valdalia.vykonPro.util.BVykonProService;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.history.BBooleanTrendRecord;
import javax.baja.history.BCollectionInterval;
import javax.baja.history.BEnumTrendRecord;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BStringTrendRecord;
import javax.baja.history.BTrendFlags;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.SlotPath;
import javax.baja.space.BComponentSpace;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BFormat;
import javax.baja.util.BTypeSpec;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * Resolves the ord to a table and writes each value column into its own local history, keyed by
 * the timestamps in the first column. Repeated runs append only rows newer than what each history
 * already holds.
 */
public class BTableToHistory 
  extends BComponent 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "ord"

  /**
   * Slot for the {@code ord} property.
   * @see #getOrd
   * @see #setOrd
   */
  public static final Property ord = newProperty(Flags.OPERATOR, BOrd.NULL, null);

  /**
   * Get the {@code ord} property.
   * @see #ord
   */
  public BOrd getOrd() { return (BOrd)get(ord); }

  /**
   * Set the {@code ord} property.
   * @see #ord
   */
  public void setOrd(BOrd v) { set(ord, v, null); }

  //endregion Property "ord"

  //region Property "lastExecutionTime"

  /**
   * Slot for the {@code lastExecutionTime} property.
   * @see #getLastExecutionTime
   * @see #setLastExecutionTime
   */
  public static final Property lastExecutionTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  /**
   * Get the {@code lastExecutionTime} property.
   * @see #lastExecutionTime
   */
  public BAbsTime getLastExecutionTime() { return (BAbsTime)get(lastExecutionTime); }

  /**
   * Set the {@code lastExecutionTime} property.
   * @see #lastExecutionTime
   */
  public void setLastExecutionTime(BAbsTime v) { set(lastExecutionTime, v, null); }

  //endregion Property "lastExecutionTime"

  //region Property "faultCause"

  /**
   * Slot for the {@code faultCause} property.
   * @see #getFaultCause
   * @see #setFaultCause
   */
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", 
    BFacets.make("multiLine", BBoolean.TRUE, "fieldWidth", BInteger.make(120)));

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

  //region Property "status"

  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);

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

  //region Property "historyConfig"

  /**
   * Slot for the {@code historyConfig} property.
   * @see #getHistoryConfig
   * @see #setHistoryConfig
   */
  public static final Property historyConfig = newProperty(0, new BHistoryConfig(), null);

  /**
   * Get the {@code historyConfig} property.
   * @see #historyConfig
   */
  public BHistoryConfig getHistoryConfig() { return (BHistoryConfig)get(historyConfig); }

  /**
   * Set the {@code historyConfig} property.
   * @see #historyConfig
   */
  public void setHistoryConfig(BHistoryConfig v) { set(historyConfig, v, null); }

  //endregion Property "historyConfig"

  //region Property "interval"

  /**
   * Slot for the {@code interval} property.
   * @see #getInterval
   * @see #setInterval
   */
  public static final Property interval = newProperty(Flags.OPERATOR, BRelTime.makeMinutes(15), 
    BFacets.make("min", BRelTime.makeSeconds(1)));

  /**
   * Get the {@code interval} property.
   * @see #interval
   */
  public BRelTime getInterval() { return (BRelTime)get(interval); }

  /**
   * Set the {@code interval} property.
   * @see #interval
   */
  public void setInterval(BRelTime v) { set(interval, v, null); }

  //endregion Property "interval"

  //region Property "deleteRecordsOnSplit"

  /**
   * Slot for the {@code deleteRecordsOnSplit} property.
   * @see #getDeleteRecordsOnSplit
   * @see #setDeleteRecordsOnSplit
   */
  public static final Property deleteRecordsOnSplit = newProperty(Flags.OPERATOR, false, null);

  /**
   * Get the {@code deleteRecordsOnSplit} property.
   * @see #deleteRecordsOnSplit
   */
  public boolean getDeleteRecordsOnSplit() { return getBoolean(deleteRecordsOnSplit); }

  /**
   * Set the {@code deleteRecordsOnSplit} property.
   * @see #deleteRecordsOnSplit
   */
  public void setDeleteRecordsOnSplit(boolean v) { setBoolean(deleteRecordsOnSplit, v, null); }

  //endregion Property "deleteRecordsOnSplit"

  //region Property "deleteRecordsOnExecute"

  /**
   * Slot for the {@code deleteRecordsOnExecute} property.
   * @see #getDeleteRecordsOnExecute
   * @see #setDeleteRecordsOnExecute
   */
  public static final Property deleteRecordsOnExecute = newProperty(Flags.OPERATOR, false, null);

  /**
   * Get the {@code deleteRecordsOnExecute} property.
   * @see #deleteRecordsOnExecute
   */
  public boolean getDeleteRecordsOnExecute() { return getBoolean(deleteRecordsOnExecute); }

  /**
   * Set the {@code deleteRecordsOnExecute} property.
   * @see #deleteRecordsOnExecute
   */
  public void setDeleteRecordsOnExecute(boolean v) { setBoolean(deleteRecordsOnExecute, v, null); }

  //endregion Property "deleteRecordsOnExecute"

  //region Property "historyDeviceName"

  /**
   * Slot for the {@code historyDeviceName} property.
   * The format for the device name used in the ids of the created histories.
   * @see #getHistoryDeviceName
   * @see #setHistoryDeviceName
   */
  public static final Property historyDeviceName = newProperty(Flags.OPERATOR, BFormat.make("%componentSpace.rootComponent.stationName%"), null);

  /**
   * Get the {@code historyDeviceName} property.
   * The format for the device name used in the ids of the created histories.
   * @see #historyDeviceName
   */
  public BFormat getHistoryDeviceName() { return (BFormat)get(historyDeviceName); }

  /**
   * Set the {@code historyDeviceName} property.
   * The format for the device name used in the ids of the created histories.
   * @see #historyDeviceName
   */
  public void setHistoryDeviceName(BFormat v) { set(historyDeviceName, v, null); }

  //endregion Property "historyDeviceName"

  //region Property "useComponentOrd"

  /**
   * Slot for the {@code useComponentOrd} property.
   * @see #getUseComponentOrd
   * @see #setUseComponentOrd
   */
  public static final Property useComponentOrd = newProperty(Flags.OPERATOR, false, null);

  /**
   * Get the {@code useComponentOrd} property.
   * @see #useComponentOrd
   */
  public boolean getUseComponentOrd() { return getBoolean(useComponentOrd); }

  /**
   * Set the {@code useComponentOrd} property.
   * @see #useComponentOrd
   */
  public void setUseComponentOrd(boolean v) { setBoolean(useComponentOrd, v, null); }

  //endregion Property "useComponentOrd"

  //region Action "execute"

  /**
   * Slot for the {@code execute} action.
   * @see #execute()
   */
  public static final Action execute = newAction(Flags.ASYNC, null);

  /**
   * Invoke the {@code execute} action.
   * @see #execute
   */
  public void execute() { invoke(execute, null, null); }

  //endregion Action "execute"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTableToHistory.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
  // BComponent override
  ////////////////////////////////////////////////////////////////
  
  @Override
  public void started() throws Exception
  {
    // On start, the status is set from the presence and state of the VykonPro service.
    super.started();
    checkForService();
  }
  
  ////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////
  @Override
  public void changed(Property property, Context context) {
    super.changed(property, context);
    
    if (property.equals(interval)) {
      // Keeps the history collection interval in step with the interval property.
      this.getHistoryConfig().setInterval(BCollectionInterval.make(this.getInterval()));
    }
  }

  /**
   * Runs the execute action on the VykonPro service worker instead of the default action thread.
   * With no service present, the action does not run at all: only the fault status is refreshed
   * and null is returned.
   */
  @Override
  public IFuture post(Action action, BValue argument, Context cx) {
    if (action == execute) {
      if (BVykonProService.getInstance() == null) {
        checkForService();
        return null;
      }
      return BVykonProService.getInstance().getWorker().post(new Invocation(this, action, argument, cx));
    }
    return super.post(action, argument, cx);
  }

  /**
   * Sets a fault if the service is missing or disabled, and clears it otherwise.
   */
  private final void checkForService() {
    if (BVykonProService.getInstance() == null) {
      updateFault("This component requires the VykonPro service in the station");
    }
    else if (BVykonProService.getInstance().isDisabled()) {
      updateFault("The vykonPro service is disabled");
    }
    else {
      updateFault("");
    }
  }

  public void doExecute() throws Exception {
    
    // Nothing runs while the component is stopped.
    if (!isRunning()) return;
    
    // An earlier fault does not block this run if the service is now present and enabled, because
    // checkForService clears it. Only a fault that is still there after the re-check stops the
    // run.
    if (this.getStatus().isFault()) {
      checkForService();
      if (this.getStatus().isFault()) {
        return;
      }
    }
    
    // Clears the fault at the start so the status reflects only this run.
    updateFault("");
    this.setLastExecutionTime(Clock.time());
    
    try {
      
      // The ord is resolved relative to this component. A result that is not a table throws and is
      // reported by the catch.
      result = (BITable)this.getOrd().resolve(this).get();
      
      if (result != null) {
        
        cols = result.getColumns().list();
        colFacets = new BFacets[cols.length];
        
        final BHistoryDatabase localDb = ((BHistoryService) Sys.getService(BHistoryService.TYPE)).getDatabase();
        // The connection is closed on every exit, including the early returns below.
        try (final HistoryDatabaseConnection conn = localDb.getDbConnection(null)){
      
          BIHistory history = null;
          BTimeZone tzone = null;
          
          // Unescaping first keeps an already escaped device name from being escaped twice. The
          // result is used as the device part of every history id.
          String station = SlotPath.escape(SlotPath.unescape(this.getHistoryDeviceName().format(this)));
          
          if (localDb == null) {
            updateFault("Local history database not available.");
            return;
          }

          // Every value column is stored against column 0, so it must hold timestamps. A table
          // with no columns throws here and is reported by the catch below.
          if (!cols[0].getType().is(BAbsTime.TYPE)) {
            updateFault("The first column in the result set must be a timestamp");
            return;
          }
          
          
          // The timestamp column's zone is applied to every history. If that column has no zone,
          // the config keeps whatever zone it already had.
          tzone = (BTimeZone)cols[0].getFacets().get("TimeZone");
          
          // Starts at 1 because column 0 holds the timestamps.
          for (int j = 1; j < cols.length; j++) {
            
            int statusCol = -1;
            int flagsCol = -1;
            int recordType = -1;
            
            colFacets[j] = cols[j].getFacets();
            
            // check if there is a series name for this column
            BObject sName = colFacets[j].get("SERIES_NAME");
            
            // The SERIES_NAME facet, when present, overrides the display name. Columns that end up
            // with the same name write into the same history id.
            String name = cols[j].getDisplayName(null);
            
            if (sName != null) {
              name = sName.toString(null);
            }
        
            // This is the component's own historyConfig, reused for every column. Id, source,
            // facets and record type are overwritten on each pass, so after a run it holds the
            // last column's settings.
            BHistoryConfig config = this.getHistoryConfig();
            
            BOrdList source = null;
            // The history source is either this component's own ord or the query ord.
            if (this.getUseComponentOrd()) {
              source = BOrdList.make(this.getSourceOrd());
            }
            else {
              source = BOrdList.make(this.getOrd());
            }
           
            config.setSource(source);
  
            if (tzone != null) {
              config.setTimeZone(tzone);
            }
            
            BHistoryId id = BHistoryId.make(station, name);
            config.setId(id);
            
            // valueFacets is a dynamic slot, so it is added on first use and set afterwards.
            if (config.get("valueFacets") == null) {
              config.add("valueFacets", colFacets[j]);
            }
            else {
              config.set("valueFacets", colFacets[j]);
            }
            
            // determine the data type of the current column
            if (cols[j].getType().is(BBoolean.TYPE)) {
              config.setRecordType(BTypeSpec.make("history", "BooleanTrendRecord"));
              recordType = 1;
            }
            else if (cols[j].getType().is(BNumber.TYPE)) {
              config.setRecordType(BTypeSpec.make("history", "NumericTrendRecord"));
              recordType = 2;
            }
            else if (cols[j].getType().is(BEnum.TYPE)) {
              config.setRecordType(BTypeSpec.make("history", "EnumTrendRecord"));
              recordType = 3;
            }
            else if (cols[j].getType().is(BString.TYPE)) {
              config.setRecordType(BTypeSpec.make("history", "StringTrendRecord"));
              recordType = 4;
            }
            else if (cols[j].getType().is(BStatus.TYPE)) {
              statusCol = j;
              continue;
            }
            else if (cols[j].getType().is(BTrendFlags.TYPE)) {
              flagsCol = j;
              continue;
            }
            
            // The interval is reapplied on every run because changed() only syncs it when the
            // property changes.
            config.setInterval(BCollectionInterval.make(this.getInterval()));
            
            
            if (!conn.exists(id)) {
              conn.createHistory(config);
              history = conn.getHistory(id);
            }
            else {
              
              // The history with this name already exists, so open it.
              history = conn.getHistory(id);
              
              // Clearing on every execute takes precedence, and the config comparison is then
              // skipped. Otherwise a changed config either clears and reconfigures the history
              // under the same id, or recreates it.
              if (this.getDeleteRecordsOnExecute()) {
                conn.clearAllRecords(id);
              }
              else if (!history.getConfig().equivalent(config)) {
                if (this.getDeleteRecordsOnSplit()) {
                  conn.clearAllRecords(id);
                  conn.reconfigureHistory(config);
                }
                else {
                    conn.recreateHistory(config, true);
                }
              }
            }
  
            // Only rows strictly after the history's last timestamp are appended, so re-running
            // over the same table adds no duplicates. A row with the same timestamp as the last
            // stored one is skipped. A null last timestamp lets every row through.
            BAbsTime lastTimestamp = conn.getLastTimestamp(history);
            // Iterate through the response
            try (TableCursor c = result.cursor()) {
              if (recordType == 1) {
                while (c.next()) {
                  BAbsTime timestamp = (BAbsTime)c.cell(cols[0]);
                  if (lastTimestamp == null || timestamp.isAfter(lastTimestamp)) {
                    BBooleanTrendRecord rec = new BBooleanTrendRecord();
                    rec.setValue(((BBoolean)c.cell(cols[j])).getBoolean());
                    rec.setTimestamp(timestamp);
                    conn.append(history, rec);
                  }
                }
              } else if (recordType == 2) {
                while (c.next()) {
                  BAbsTime timestamp = (BAbsTime)c.cell(cols[0]);
                  if (lastTimestamp == null || timestamp.isAfter(lastTimestamp)) {
                    BNumericTrendRecord rec = new BNumericTrendRecord();
                    rec.setValue(((BNumber)c.cell(cols[j])).getDouble());
                    rec.setTimestamp(timestamp);
                    conn.append(history, rec);
                  }
                }
              } else if (recordType == 3) {
                while (c.next()) {
                  BAbsTime timestamp = (BAbsTime)c.cell(cols[0]);
                  if (lastTimestamp == null || timestamp.isAfter(lastTimestamp)) {
                    BEnumTrendRecord rec = new BEnumTrendRecord();
                    // Only the ordinal is stored in the record; the column's range is carried only
                    // by the valueFacets.
                    rec.setValue(BDynamicEnum.make(((BEnum)c.cell(cols[j])).getOrdinal()));
                    rec.setTimestamp(timestamp);
                    conn.append(history, rec);
                  }
                }
              } else if (recordType == 4) {
                while (c.next()) {
                  BAbsTime timestamp = (BAbsTime)c.cell(cols[0]);
                  if (lastTimestamp == null || timestamp.isAfter(lastTimestamp)) {
                    BStringTrendRecord rec = new BStringTrendRecord();
                    // Strings are stored as the cell's text form.
                    rec.setValue((c.cell(cols[j])).toString(null));
                    rec.setTimestamp(timestamp);
                    conn.append(history, rec);
                  }
                }
              }
            }
          } 
        }
      }
      else {
        updateFault("Result set does not contain any records.");
      }
    }
    catch (Exception e) {
      // Any exception, including a failed cast or a null cell, ends the run at that point.
      // Histories written for earlier columns keep their records.
      updateFault("Failed to generate report.");
      System.out.println(this.getSlotPath() + " , failed to generate report");
      e.printStackTrace();
    }
  }
  
  /**
   * An empty string means no fault and sets status to ok. Any other text becomes the fault cause.
   */
  private void updateFault(String faults) {
    if (faults.length() > 0) {
      this.setFaultCause(faults);
      this.setStatus(BStatus.fault);
    }
    else {
      this.setFaultCause("");
      this.setStatus(BStatus.ok);
    }
  }
  
  /**
   * Returns null when the component is not in a component space, or when that space has no session
   * ord.
   */
  public BOrd getSourceOrd() {
    final BComponentSpace cs = getComponentSpace();
    if (cs == null) return null;
    final BOrd base = cs.getOrdInSession();
    if (base == null) return null;
    return BOrd.make(base, getSlotPathOrd());
  }
  
  /**
   * These fields hold the state of the latest run and are overwritten on each execute.
   */
  private BITable result = null;
  private TableCursor c = null;
  int colCount = -1;
  Column[] cols = null;
  BFacets[] colFacets = null;
  int statusCol = -1;
  int flagsCol = -1;
  int recordType = -1;
}

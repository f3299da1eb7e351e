package com.valdalia.vykonPro.history;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.history.ext.BActivePeriod;
import javax.baja.history.ext.BBasicActivePeriod;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.space.BComponentSpace;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BFormat;
import javax.baja.util.BTypeSpec;

/**
 * Watches bypassInput for a true-then-false transition. On the falling edge it appends one
 * BBypassTimeRecord with start time, end time and elapsed time to a local history whose name comes
 * from historyName. The same three values are mirrored on the timestamp, timestampEnd and
 * elapsedTime slots for display. Records are written only while enabled is true and the active
 * period covers the current time.
 */
@NiagaraType

@NiagaraProperty(
        name = "status",
        type = "BStatus",
        defaultValue = "BStatus.ok",
        flags = Flags.READONLY | Flags.TRANSIENT
)
@NiagaraProperty(
        name = "faultCause",
        type = "BString",
        defaultValue = "BString.DEFAULT",
        flags = Flags.READONLY | Flags.TRANSIENT
)
@NiagaraProperty(
        name = "enabled",
        type = "boolean",
        defaultValue = "false",
        flags = Flags.DEFAULT_ON_CLONE
)
@NiagaraProperty(
        name = "activePeriod",
        type = "BActivePeriod",
        defaultValue = "new BBasicActivePeriod()"
)
@NiagaraProperty(
        name = "active",
        type = "boolean",
        defaultValue = "false",
        flags = Flags.READONLY | Flags.TRANSIENT
)
@NiagaraProperty(
        name = "historyName",
        type = "BFormat",
        defaultValue = "BFormat.make(\"%name%\")"
)
@NiagaraProperty(
        name = "historyConfig",
        type = "BHistoryConfig",
        defaultValue = "new BHistoryConfig()",
        flags = Flags.DEFAULT_ON_CLONE
)
@NiagaraProperty(
        name = "elapsedTimeFacets",
        type = "BFacets",
        defaultValue = "BFacets.make(\"showSeconds\", BBoolean.FALSE)",
        flags = Flags.DEFAULT_ON_CLONE
)
@NiagaraProperty(
        name = "timestampFacets",
        type = "BFacets",
        defaultValue = "BFacets.NULL",
        flags = Flags.DEFAULT_ON_CLONE
)
@NiagaraProperty(
        name = "bypassInput",
        type = "BStatusBoolean",
        defaultValue = "new BStatusBoolean()",
        flags = Flags.SUMMARY
)
@NiagaraProperty(
        name = "lastInput",
        type = "BStatusBoolean",
        defaultValue = "new BStatusBoolean()",
        flags = Flags.READONLY | Flags.HIDDEN
)
@NiagaraProperty(
        name = "startTime",
        type = "BAbsTime",
        defaultValue = "BAbsTime.NULL",
        flags = Flags.READONLY | Flags.HIDDEN
)
@NiagaraProperty(
        name = "timestamp",
        type = "BAbsTime",
        defaultValue = "BAbsTime.NULL",
        flags = Flags.READONLY
)
@NiagaraProperty(
        name = "timestampEnd",
        type = "BAbsTime",
        defaultValue = "BAbsTime.NULL",
        flags = Flags.READONLY
)
@NiagaraProperty(
        name = "elapsedTime",
        type = "BRelTime",
        defaultValue = "BRelTime.make(0)",
        flags = Flags.READONLY
)
@NiagaraAction(
        name = "appendRecord",
        flags = Flags.HIDDEN
)
@NiagaraAction(
        name = "syncConfig",
        flags = Flags.HIDDEN | Flags.ASYNC
)
/**
 * The vykonPro BypassLogger is a history record manager
 * that appends BBypassTimeRecord records when the bypassInput is activated and then deactivated.
 * Then it writes the data into a History on the local database, using a BHistoryConfig.
 * It also shows its status.
 *
 */
public class BBypassLogger extends BComponent
{
/*+ ------------------------------------------------------------ BEGIN GENERATED CODE ------------------------------------------------------------ +*/
//region NiagaraProperties

  ////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////
/*@ The Bypass Time Logger component status. */
/*+ @baja.property-default BStatus.ok @baja.property-flags readonly transient */
public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  //@ Get the {@code status} property.
/*@ The Bypass Time Logger component status. */
/*+ @baja.property-default BStatus.ok @baja.property-flags readonly transient */
  public BStatus getStatus() { return (BStatus)get(status); }
  //@ Set the {@code status} property.
/*@ The Bypass Time Logger component status. */
/*+ @baja.property-default BStatus.ok @baja.property-flags readonly transient */
  public void setStatus(BStatus v) { set(status, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "faultCause"
////////////////////////////////////////////////////////////////
/*@ Fault cause if in fault state. */
/*+ @baja.property-default BString.DEFAULT @baja.property-flags readonly transient */
public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  //@ Get the {@code faultCause} property.
/*@ Fault cause if in fault state. */
/*+ @baja.property-default BString.DEFAULT @baja.property-flags readonly transient */
  public String getFaultCause() { return getString(faultCause); }
  //@ Set the {@code faultCause} property.
/*@ Fault cause if in fault state. */
/*+ @baja.property-default BString.DEFAULT @baja.property-flags readonly transient */
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "enabled"
////////////////////////////////////////////////////////////////
/*@ Whether the Bypass Time logger component is enabled. */
/*+ @baja.property-default false @baja.property-flags defaultOnClone */
public static final Property enabled = newProperty(Flags.DEFAULT_ON_CLONE, false, null);
  //@ Get the {@code enabled} property.
/*@ Whether the Bypass Time logger component is enabled. */
/*+ @baja.property-default false @baja.property-flags defaultOnClone */
  public boolean getEnabled() { return getBoolean(enabled); }
  //@ Set the {@code enabled} property.
/*@ Whether the Bypass Time logger component is enabled. */
/*+ @baja.property-default false @baja.property-flags defaultOnClone */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "activePeriod"
////////////////////////////////////////////////////////////////
/*@ The active period determines when the history is recording data. */
/*+ @baja.property-default new BBasicActivePeriod() */
public static final Property activePeriod = newProperty(0, new BBasicActivePeriod(), null);
  //@ Get the {@code activePeriod} property.
/*@ The active period determines when the history is recording data. */
/*+ @baja.property-default new BBasicActivePeriod() */
  public BActivePeriod getActivePeriod() { return (BActivePeriod)get(activePeriod); }
  //@ Set the {@code activePeriod} property.
/*@ The active period determines when the history is recording data. */
/*+ @baja.property-default new BBasicActivePeriod() */
  public void setActivePeriod(BActivePeriod v) { set(activePeriod, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "active"
////////////////////////////////////////////////////////////////
/*@ Whether the current time is within the active period. */
/*+ @baja.property-default false @baja.property-flags readonly transient */
public static final Property active = newProperty(Flags.READONLY | Flags.TRANSIENT, false, null);
  //@ Get the {@code active} property.
/*@ Whether the current time is within the active period. */
/*+ @baja.property-default false @baja.property-flags readonly transient */
  public boolean getActive() { return getBoolean(active); }
  //@ Set the {@code active} property.
/*@ Whether the current time is within the active period. */
/*+ @baja.property-default false @baja.property-flags readonly transient */
  public void setActive(boolean v) { setBoolean(active, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "historyName"
////////////////////////////////////////////////////////////////
/*@ The name of the history created locally. By default just the name of the component. */
/*+ @baja.property-default BFormat.make("%name%") */
public static final Property historyName = newProperty(0, BFormat.make("%name%"), null);
  //@ Get the {@code historyName} property.
/*@ The name of the history created locally. By default just the name of the component. */
/*+ @baja.property-default BFormat.make("%name%") */
  public BFormat getHistoryName() { return (BFormat)get(historyName); }
  //@ Set the {@code historyName} property.
/*@ The name of the history created locally. By default just the name of the component. */
/*+ @baja.property-default BFormat.make("%name%") */
  public void setHistoryName(BFormat v) { set(historyName, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "historyConfig"
////////////////////////////////////////////////////////////////
/*@ The history config used to create the history. */
/*+ @baja.property-default new BHistoryConfig() @baja.property-flags defaultOnClone */
public static final Property historyConfig = newProperty(Flags.DEFAULT_ON_CLONE, new BHistoryConfig(), null);
  //@ Get the {@code historyConfig} property.
/*@ The history config used to create the history. */
/*+ @baja.property-default new BHistoryConfig() @baja.property-flags defaultOnClone */
  public BHistoryConfig getHistoryConfig() { return (BHistoryConfig)get(historyConfig); }
  //@ Set the {@code historyConfig} property.
/*@ The history config used to create the history. */
/*+ @baja.property-default new BHistoryConfig() @baja.property-flags defaultOnClone */
  public void setHistoryConfig(BHistoryConfig v) { set(historyConfig, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "elapsedTimeFacets"
////////////////////////////////////////////////////////////////
/*@ Elapsed Time's facets */
/*+ @baja.property-default BFacets.make("showSeconds",BBoolean.FALSE) @baja.property-flags defaultOnClone */
public static final Property elapsedTimeFacets = newProperty(Flags.DEFAULT_ON_CLONE, BFacets.make("showSeconds",BBoolean.FALSE), null);
  //@ Get the {@code elapsedTimeFacets} property.
/*@ Elapsed Time's facets */
/*+ @baja.property-default BFacets.make("showSeconds",BBoolean.FALSE) @baja.property-flags defaultOnClone */
  public BFacets getElapsedTimeFacets() { return (BFacets)get(elapsedTimeFacets); }
  //@ Set the {@code elapsedTimeFacets} property.
/*@ Elapsed Time's facets */
/*+ @baja.property-default BFacets.make("showSeconds",BBoolean.FALSE) @baja.property-flags defaultOnClone */
  public void setElapsedTimeFacets(BFacets v) { set(elapsedTimeFacets, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "timestampFacets"
////////////////////////////////////////////////////////////////
/*@ Facets for Timestamp and TimestampEnd */
/*+ @baja.property-default BFacets.NULL @baja.property-flags defaultOnClone */
public static final Property timestampFacets = newProperty(Flags.DEFAULT_ON_CLONE, BFacets.NULL, null);
  //@ Get the {@code timestampFacets} property.
/*@ Facets for Timestamp and TimestampEnd */
/*+ @baja.property-default BFacets.NULL @baja.property-flags defaultOnClone */
  public BFacets getTimestampFacets() { return (BFacets)get(timestampFacets); }
  //@ Set the {@code timestampFacets} property.
/*@ Facets for Timestamp and TimestampEnd */
/*+ @baja.property-default BFacets.NULL @baja.property-flags defaultOnClone */
  public void setTimestampFacets(BFacets v) { set(timestampFacets, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "bypassInput"
////////////////////////////////////////////////////////////////
/*@ Indicates bypass status */
/*+ @baja.property-default new BStatusBoolean() @baja.property-flags summary */
public static final Property bypassInput = newProperty(Flags.SUMMARY, new BStatusBoolean(), null);
  //@ Get the {@code bypassInput} property.
/*@ Indicates bypass status */
/*+ @baja.property-default new BStatusBoolean() @baja.property-flags summary */
  public BStatusBoolean getBypassInput() { return (BStatusBoolean)get(bypassInput); }
  //@ Set the {@code bypassInput} property.
/*@ Indicates bypass status */
/*+ @baja.property-default new BStatusBoolean() @baja.property-flags summary */
  public void setBypassInput(BStatusBoolean v) { set(bypassInput, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "lastInput"
////////////////////////////////////////////////////////////////
/*@ The last bypass input value */
/*+ @baja.property-default new BStatusBoolean() @baja.property-flags readonly hidden */
public static final Property lastInput = newProperty(Flags.READONLY | Flags.HIDDEN, new BStatusBoolean(), null);
  //@ Get the {@code lastInput} property.
/*@ The last bypass input value */
/*+ @baja.property-default new BStatusBoolean() @baja.property-flags readonly hidden */
  public BStatusBoolean getLastInput() { return (BStatusBoolean)get(lastInput); }
  //@ Set the {@code lastInput} property.
/*@ The last bypass input value */
/*+ @baja.property-default new BStatusBoolean() @baja.property-flags readonly hidden */
  public void setLastInput(BStatusBoolean v) { set(lastInput, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "startTime"
////////////////////////////////////////////////////////////////
/*@ Time when the bypass input last became true */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly hidden */
public static final Property startTime = newProperty(Flags.READONLY | Flags.HIDDEN, BAbsTime.NULL, null);
  //@ Get the {@code startTime} property.
/*@ Time when the bypass input last became true */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly hidden */
  public BAbsTime getStartTime() { return (BAbsTime)get(startTime); }
  //@ Set the {@code startTime} property.
/*@ Time when the bypass input last became true */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly hidden */
  public void setStartTime(BAbsTime v) { set(startTime, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "timestamp"
////////////////////////////////////////////////////////////////
/*@ Time when the condition was met to start recording values */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly */
public static final Property timestamp = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  //@ Get the {@code timestamp} property.
/*@ Time when the condition was met to start recording values */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly */
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  //@ Set the {@code timestamp} property.
/*@ Time when the condition was met to start recording values */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly */
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "timestampEnd"
////////////////////////////////////////////////////////////////
/*@ Time when the condition is no longer met */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly */
public static final Property timestampEnd = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  //@ Get the {@code timestampEnd} property.
/*@ Time when the condition is no longer met */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly */
  public BAbsTime getTimestampEnd() { return (BAbsTime)get(timestampEnd); }
  //@ Set the {@code timestampEnd} property.
/*@ Time when the condition is no longer met */
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags readonly */
  public void setTimestampEnd(BAbsTime v) { set(timestampEnd, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "elapsedTime"
////////////////////////////////////////////////////////////////
/*@ Duration the condition was met */
/*+ @baja.property-default BRelTime.make(0) @baja.property-flags readonly */
public static final Property elapsedTime = newProperty(Flags.READONLY, BRelTime.make(0), null);
  //@ Get the {@code elapsedTime} property.
/*@ Duration the condition was met */
/*+ @baja.property-default BRelTime.make(0) @baja.property-flags readonly */
  public BRelTime getElapsedTime() { return (BRelTime)get(elapsedTime); }
  //@ Set the {@code elapsedTime} property.
/*@ Duration the condition was met */
/*+ @baja.property-default BRelTime.make(0) @baja.property-flags readonly */
  public void setElapsedTime(BRelTime v) { set(elapsedTime, v, null); }

  //endregion Properties

//region Actions

  ////////////////////////////////////////////////////////////////
// Action "appendRecord"
////////////////////////////////////////////////////////////////
/*+ @baja.action-flags hidden */
public static final Action appendRecord = newAction(Flags.HIDDEN, null);
  //@ Invoke the {@code appendRecord} action.
/*+ @baja.action-flags hidden */
  public void appendRecord() { invoke(appendRecord, null, null); }

  ////////////////////////////////////////////////////////////////
// Action "syncConfig"
////////////////////////////////////////////////////////////////
/*+ @baja.action-flags hidden async */
public static final Action syncConfig = newAction(Flags.HIDDEN | Flags.ASYNC, null);
  //@ Invoke the {@code syncConfig} action.
/*+ @baja.action-flags hidden async */
  public void syncConfig() { invoke(syncConfig, null, null); }

  //endregion Actions

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBypassLogger.class);

//endregion Type

//endregion Generated Code


    long elapsedMillis;
    // Scratch values from the last doAppendRecord call. They are overwritten on each append and
    // are not persisted.
    BRelTime elapTime;

    // Names of dynamic facet slots kept on historyConfig, so the history carries the same display
    // facets as this component.
    private static final String ELAPSED_TIME_FACETS = "elapsedTimeFacets";
    // Filled from timestampFacets, the same source as the timestamp slot; there is no separate
    // end-time facets property.
    private static final String TIMESTAMP_END_FACETS = "timestampEndFacets";
    private static final String TIMESTAMP_FACETS = "timestampFacets";


    // Runs once the station has started this component. Until then, changed ignores all edits.
    @Override
    public void started() throws Exception
    {
        // active is computed here and again only when activePeriod itself changes. The passing of
        // time alone does not update it.
        setActive(getActivePeriod().isActive(BAbsTime.make()));

        // History timestamps follow the station's local zone. Any other zone found in the config
        // at start is replaced by it.
        if (!getHistoryConfig().getTimeZone().equals(BTimeZone.getLocal()))
        {
            getHistoryConfig().setTimeZone(BTimeZone.getLocal());
        }
    }

    // Returns null when the component is not mounted in a component space, or when that space has
    // no session ord. Otherwise the result is the session ord followed by this component's slot
    // path, used as the history's source.
    public BOrd getSourceOrd()
    {
        BComponentSpace cs = getComponentSpace();
        if (cs == null) return null;
        BOrd base = cs.getOrdInSession();
        if (base == null) return null;
        return BOrd.make(base, getSlotPathOrd());
    }

    // Lets the editable facet properties drive the display of the read-only outputs. elapsedTime
    // uses elapsedTimeFacets, and timestamp and timestampEnd share timestampFacets.
    @Override
    public BFacets getSlotFacets(Slot slot)
    {
        if (slot.equals(elapsedTime)) {return getElapsedTimeFacets();}
        else if (slot.equals(timestamp)|| slot.equals(timestampEnd)) {return getTimestampFacets();}
        else {return super.getSlotFacets(slot);}
    }

    // Dispatches on which property changed. status and faultCause are excluded in the last branch
    // because updateStatus writes them; reacting to them would make updateStatus call itself again
    // through this callback.
    @Override
    public void changed(Property property, Context context)
    {
        // Values restored while the station loads are not user edits, so they must not create
        // histories or append records.
        if (context == Context.decoding) {return;}

        // Before started, no service lookup or history access is attempted.
        if (!isRunning()) {return;}

        if (property.equals(enabled))
        {
            if (getEnabled())
            {
                BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
                BHistoryDatabase localDb = service.getDatabase();
                // With no database the method returns before updateStatus, so status keeps its
                // previous value.
                if (localDb == null) {
                    System.out.println("Local history database not available.");
                    return;
                }
                try (HistorySpaceConnection conn = localDb.getDbConnection(null))
                {
                    // The id is the station name plus the resolved history name, the same key
                    // doAppendRecord uses. Both must stay in step, or records go to a history that
                    // was never created.
                    BHistoryId id = BHistoryId.make(Sys.getStation().getStationName(), resolveHistoryName());
                    // Creation happens only if no history with this id exists, so toggling enabled
                    // repeatedly does not duplicate or reset it.
                    if (!conn.exists(id))createHistory();
                }
                catch (Exception ex) {
                    // On a connection error, status is left unchanged, as with a missing database.
                    System.out.println(getSlotPath() +" - error resolving history database connection");
                    ex.printStackTrace();
                    return;
                }
                updateStatus();
            }
            else
            {
                updateStatus();
            }
        }
        else if (property.equals(bypassInput))
        {
            // Rising edge: the input is now true and was last seen false. lastInput holds the
            // previous value, so repeated true writes do not restart the timer. Only the boolean
            // value is compared; the input's status flags are ignored.
            if ((getBypassInput().getValue()) && (!getLastInput().getValue()))
            {
                // startTime marks the beginning of the bypass interval that the falling edge will
                // close.
                setStartTime(BAbsTime.make());
                getLastInput().setValue(getBypassInput().getValue());
            }
            else if ((!getBypassInput().getValue()) && (getLastInput().getValue()))
            {
                // lastInput is reset before appending, so the edge detector is ready for the next
                // rising edge even when the append is skipped or fails.
                getLastInput().setValue(getBypassInput().getValue());


                // Goes through the action, so the write happens in doAppendRecord. A falling edge
                // while disabled or outside the active period is consumed without a record.
                appendRecord();
            }
        }
        else if (property.equals(activePeriod))
        {
            setActive(getActivePeriod().isActive(BAbsTime.make()));
        }

        else if ((property.equals(elapsedTimeFacets)) || (property.equals(timestampFacets)))
        {
            // Facet edits are pushed into the history config so stored records display the same
            // way as the component.
            syncConfig();
        }
        else if ((!property.equals(status)) && (!property.equals(faultCause)))
        {
            // Any other change re-evaluates status. This includes the output slots written after
            // an append.
            updateStatus();
        }
    }

    // Only the config currently held in historyConfig triggers a resync; any other config passed
    // in is ignored.
    public void historyConfigChanged(BHistoryConfig config, Property property)
    {
        if (!isRunning()) {return;}
        if (config != getHistoryConfig()) {return;}
        syncConfig();
    }



    // Runs as an async action and may execute on another thread. synchronized keeps two syncs from
    // editing the config at once. Does nothing while disabled.
    public synchronized void doSyncConfig()
    {
        if (getEnabled())
        {
            BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase db = service.getDatabase();

            BHistoryConfig config = getHistoryConfig();

            //update timeZone on the config
            config.setTimeZone(BTimeZone.getLocal());

            // Each facet slot is set when already present and added otherwise, because adding a
            // slot name that already exists fails.
            BFacets f1 = (BFacets)config.get(ELAPSED_TIME_FACETS);
            if (f1 != null) {
                config.set(ELAPSED_TIME_FACETS, BFacets.make(getElapsedTimeFacets()));
            }
            else {
                config.add(ELAPSED_TIME_FACETS, BFacets.make(getElapsedTimeFacets()));
            }
            BFacets f2 = (BFacets)config.get(TIMESTAMP_END_FACETS);
            if (f2 != null) {
                config.set(TIMESTAMP_END_FACETS, BFacets.make(getTimestampFacets()));
            }
            else {
                config.add(TIMESTAMP_END_FACETS, BFacets.make(getTimestampFacets()));
            }
            BFacets f3 = (BFacets)config.get(TIMESTAMP_FACETS);
            if (f3 != null) {
                config.set(TIMESTAMP_FACETS, BFacets.make(getTimestampFacets()));
            }
            else {
                config.add(TIMESTAMP_FACETS, BFacets.make(getTimestampFacets()));
            }

            // Pushes the edited config to the existing history so its stored settings match.
            try (HistoryDatabaseConnection conn = db.getDbConnection(null)) {
                conn.reconfigureHistory(getHistoryConfig());
            }
            setHistoryConfig(config);
        }
    }

    // fault is reported only for an invalid history id. The check reads the id stored on
    // historyConfig, which createHistory sets, not the name currently resolved from historyName.
    public void updateStatus()
    {
        if (!getEnabled())
        {
            setStatus(BStatus.disabled);
            setFaultCause("");
        }
        else
        {
            boolean validName = getHistoryConfig().getId().isValid();
            if (!validName)
            {
                setStatus(BStatus.fault);
                setFaultCause("Invalid history name.");
            }
            else
            {
                setStatus(BStatus.ok);
                setFaultCause("");
            }
        }
    }

    // Fills in historyConfig (record type, source, id and facets), then creates the history if the
    // database has none with that id. Exceptions are printed, not rethrown, so callers continue as
    // if creation succeeded.
    public void createHistory() throws Exception
    {
        try
        {
            // Must name the module and type of BBypassTimeRecord, or the database cannot decode
            // stored records.
            getHistoryConfig().setRecordType(BTypeSpec.make("vykonPro", "BypassTimeRecord"));
            BOrdList source = BOrdList.make(getSourceOrd());
            getHistoryConfig().setSource(source);
            // Same id formula as in changed and doAppendRecord.
            getHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), resolveHistoryName()));

            BHistoryConfig config = getHistoryConfig();
            BFacets f1 = (BFacets)config.get(ELAPSED_TIME_FACETS);
            if (f1 != null) {
                config.set(ELAPSED_TIME_FACETS, BFacets.make(getElapsedTimeFacets()));
            }
            else {
                config.add(ELAPSED_TIME_FACETS, BFacets.make(getElapsedTimeFacets()));
            }
            BFacets f2 = (BFacets)config.get(TIMESTAMP_END_FACETS);
            if (f2 != null) {
                config.set(TIMESTAMP_END_FACETS, BFacets.make(getTimestampFacets()));
            }
            else {
                config.add(TIMESTAMP_END_FACETS, BFacets.make(getTimestampFacets()));
            }
            BFacets f3 = (BFacets)config.get(TIMESTAMP_FACETS);
            if (f3 != null) {
                config.set(TIMESTAMP_FACETS, BFacets.make(getTimestampFacets()));
            }
            else {
                config.add(TIMESTAMP_FACETS, BFacets.make(getTimestampFacets()));
            }

            setHistoryConfig(config);

            BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase localDb = service.getDatabase();
            if (localDb == null) {
                System.out.println("Local history database not available.");
                return;
            }
            try (HistoryDatabaseConnection conn = localDb.getDbConnection(null)) {
                // Guards against creating a second history when one already exists under this id.
                if (conn.getHistory(config.getId()) == null) {
                    conn.createHistory(config);
                }
            }
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Appends one interval record ending now. Does nothing outside the active period or while
    // disabled; that check is made at the falling edge, not at the rising edge.
    public void doAppendRecord() throws Exception
    {
        if (getActivePeriod().isActive(BAbsTime.make()) && getEnabled())
        {
            // Declared outside try so finally can close it even when a later step throws.
            HistoryDatabaseConnection conn = null;
            try
            {
                BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
                BHistoryDatabase localDb = service.getDatabase();
                if (localDb == null) {
                    System.out.println("Local history database not available.");
                    return;
                }
                BHistoryId id = BHistoryId.make(Sys.getStation().getStationName(), resolveHistoryName());
                conn = localDb.getDbConnection(null);

                // Covers a history that was removed since it was first created, and a changed
                // historyName, which yields a new id.
                if (!conn.exists(id))
                {
                    createHistory();
                }

                BIHistory history = conn.getHistory(id);
                BAbsTime current = BAbsTime.make();
                // Duration from the rising edge to now. For example, startTime 10:00:00.000 and
                // now 10:12:30.000 give 750000 ms. A start time later than now, as after a clock
                // change, is clamped to zero rather than stored as a negative value.
                elapsedMillis = current.getMillis() - getStartTime().getMillis();
                if (elapsedMillis < 0) elapsedMillis = 0;
                elapTime = BRelTime.make(elapsedMillis);
                BAbsTime lastTimestamp = conn.getLastTimestamp(history);


                // Appends only when the clock is past the last stored timestamp. Otherwise this
                // interval is dropped and the output slots keep their previous values.
                if (Clock.time().isAfter(lastTimestamp))
                {
                    BBypassTimeRecord rec = new BBypassTimeRecord(getStartTime(), current, elapTime);


                    conn.append(history, rec);
                    // Outputs are updated only after the append succeeds, so they describe the
                    // last record this component stored.
                    setTimestamp(getStartTime());
                    setTimestampEnd(current);
                    setElapsedTime(elapTime);
                }

            }
            catch (Exception ex)
            {
                System.out.println("Error creating the history...");
                ex.printStackTrace();
            }
            finally
            {
                // Closed here because this connection is not opened with try-with-resources.
                if (conn != null) {conn.close();}
            }
        }
    }

    // Formats historyName against this component and normalizes its escaping. Unescaping first
    // keeps an already escaped result from being escaped twice: "AHU$201" and "AHU 1" both become
    // "AHU$201".
    public String resolveHistoryName()
    {

        BFormat pattern = getHistoryName();

        return SlotPath.escape(SlotPath.unescape(pattern.format(this)));
    }


}

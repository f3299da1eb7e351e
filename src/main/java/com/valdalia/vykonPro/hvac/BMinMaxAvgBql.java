package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.util.BVykonProService;

import java.util.ArrayList;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * BMinMaxAvgBql.  The component used to query a list of points to calculate the MinMaxAvg against
 *
 * @role component
 */
public class BMinMaxAvgBql
        extends BComponent {

    /**
     * Slot for the {@code status} property.
     *
     * @see #getStatus
     * @see #setStatus
     */
    public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);

    /**
     * Get the {@code status} property.
     *
     * @see #status
     */
    public BStatus getStatus() {
        return (BStatus) get(status);
    }

    /**
     * Set the {@code status} property.

     * @see #status
     */
    public void setStatus(BStatus v) {
        set(status, v, null);
    }

    //endregion Property "status"

    //region Property "faultCause"

    /**
     * Slot for the {@code faultCause} property.
     *
     * @see #getFaultCause
     * @see #setFaultCause
     */
    public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

    /**
     * Get the {@code faultCause} property.
     *
     * @see #faultCause
     */
    public String getFaultCause() {
        return getString(faultCause);
    }

    /**
     * Set the {@code faultCause} property.

     * @see #faultCause
     */
    public void setFaultCause(String v) {
        setString(faultCause, v, null);
    }

    //endregion Property "faultCause"

    //region Property "enabled"

    /**
     * Slot for the {@code enabled} property.
     *
     * @see #getEnabled
     * @see #setEnabled
     */
    public static final Property enabled = newProperty(0, true, BFacets.makeBoolean("enabled", "disabled"));

    /**
     * Get the {@code enabled} property.
     *
     * @see #enabled
     */
    public boolean getEnabled() {
        return getBoolean(enabled);
    }

    /**
     * Set the {@code enabled} property.

     * @see #enabled
     */
    public void setEnabled(boolean v) {
        setBoolean(enabled, v, null);
    }

    //endregion Property "enabled"

    ////////////////////////////////////////////////////////////////
    // Property "pointQuery"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code pointQuery} property.
     *
     * @see #getPointQuery
     * @see #setPointQuery
     */
    public static final Property pointQuery =
            newProperty(0, BOrd.NULL, null);

    /**
     * Get the {@code pointQuery} property.
     *
     * @see #pointQuery
     */
    public BOrd getPointQuery() {
        return (BOrd) get(pointQuery);
    }

    /**
     * Set the {@code pointQuery} property.

     * @see #pointQuery
     */
    public void setPointQuery(BOrd v) {
        set(pointQuery, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "numberOfPoints"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code numberOfPoints} property.
     *
     * @see #getNumberOfPoints
     * @see #setNumberOfPoints
     */
    public static final Property numberOfPoints =
            newProperty(Flags.SUMMARY | Flags.TRANSIENT | Flags.READONLY, 0, null);

    /**
     * Get the {@code numberOfPoints} property.
     *
     * @see #numberOfPoints
     */
    public int getNumberOfPoints() {
        return getInt(numberOfPoints);
    }

    /**
     * Set the {@code numberOfPoints} property.

     * @see #numberOfPoints
     */
    public void setNumberOfPoints(int v) {
        setInt(numberOfPoints, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "facets"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code facets} property.
     *
     * @see #getFacets
     * @see #setFacets
     */
    public static final Property facets =
            newProperty(0, BFacets.NULL, null);

    /**
     * Get the {@code facets} property.
     *
     * @see #facets
     */
    public BFacets getFacets() {
        return (BFacets) get(facets);
    }

    /**
     * Set the {@code facets} property.

     * @see #facets
     */
    public void setFacets(BFacets v) {
        set(facets, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "count"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code count} property.
     *
     * @see #getCount
     * @see #setCount
     */
    public static final Property count =
            newProperty(Flags.SUMMARY | Flags.TRANSIENT | Flags.READONLY, 0, null);

    /**
     * Get the {@code count} property.
     *
     * @see #count
     */
    public int getCount() {
        return getInt(count);
    }

    /**
     * Set the {@code count} property.

     * @see #count
     */
    public void setCount(int v) {
        setInt(count, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "avg"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code avg} property.
     *
     * @see #getAvg
     * @see #setAvg
     */
    public static final Property avg =
            newProperty(Flags.SUMMARY | Flags.TRANSIENT | Flags.READONLY, new BStatusNumeric(), null);

    /**
     * Get the {@code avg} property.
     *
     * @see #avg
     */
    public BStatusNumeric getAvg() {
        return (BStatusNumeric) get(avg);
    }

    /**
     * Set the {@code avg} property.

     * @see #avg
     */
    public void setAvg(BStatusNumeric v) {
        set(avg, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "sum"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code sum} property.
     *
     * @see #getSum
     * @see #setSum
     */
    public static final Property sum =
            newProperty(Flags.SUMMARY | Flags.TRANSIENT | Flags.READONLY, new BStatusNumeric(), null);

    /**
     * Get the {@code sum} property.
     *
     * @see #sum
     */
    public BStatusNumeric getSum() {
        return (BStatusNumeric) get(sum);
    }

    /**
     * Set the {@code sum} property.

     * @see #sum
     */
    public void setSum(BStatusNumeric v) {
        set(sum, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "min"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code min} property.
     *
     * @see #getMin
     * @see #setMin
     */
    public static final Property min =
            newProperty(Flags.SUMMARY | Flags.TRANSIENT | Flags.READONLY, new BStatusNumeric(), null);

    /**
     * Get the {@code min} property.
     *
     * @see #min
     */
    public BStatusNumeric getMin() {
        return (BStatusNumeric) get(min);
    }

    /**
     * Set the {@code min} property.

     * @see #min
     */
    public void setMin(BStatusNumeric v) {
        set(min, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "minZoneIdentifier"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code minZoneIdentifier} property.
     *
     * @see #getMinZoneIdentifier
     * @see #setMinZoneIdentifier
     */
    public static final Property minZoneIdentifier =
            newProperty(Flags.SUMMARY | Flags.TRANSIENT | Flags.READONLY, new BStatusString(), null);

    /**
     * Get the {@code minZoneIdentifier} property.
     *
     * @see #minZoneIdentifier
     */
    public BStatusString getMinZoneIdentifier() {
        return (BStatusString) get(minZoneIdentifier);
    }

    /**
     * Set the {@code minZoneIdentifier} property.

     * @see #minZoneIdentifier
     */
    public void setMinZoneIdentifier(BStatusString v) {
        set(minZoneIdentifier, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "max"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code max} property.
     *
     * @see #getMax
     * @see #setMax
     */
    public static final Property max =
            newProperty(Flags.SUMMARY | Flags.TRANSIENT | Flags.READONLY, new BStatusNumeric(), null);

    /**
     * Get the {@code max} property.
     *
     * @see #max
     */
    public BStatusNumeric getMax() {
        return (BStatusNumeric) get(max);
    }

    /**
     * Set the {@code max} property.

     * @see #max
     */
    public void setMax(BStatusNumeric v) {
        set(max, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "maxZoneIdentifier"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code maxZoneIdentifier} property.
     *
     * @see #getMaxZoneIdentifier
     * @see #setMaxZoneIdentifier
     */
    public static final Property maxZoneIdentifier =
            newProperty(Flags.SUMMARY | Flags.TRANSIENT | Flags.READONLY, new BStatusString(), null);

    /**
     * Get the {@code maxZoneIdentifier} property.
     *
     * @see #maxZoneIdentifier
     */
    public BStatusString getMaxZoneIdentifier() {
        return (BStatusString) get(maxZoneIdentifier);
    }

    /**
     * Set the {@code maxZoneIdentifier} property.

     * @see #maxZoneIdentifier
     */
    public void setMaxZoneIdentifier(BStatusString v) {
        set(maxZoneIdentifier, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "zoneIdentifierFormat"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code zoneIdentifierFormat} property.
     *
     * @see #getZoneIdentifierFormat
     * @see #setZoneIdentifierFormat
     */
    public static final Property zoneIdentifierFormat =
            newProperty(0, BFormat.make("%name%"), null);

    /**
     * Get the {@code zoneIdentifierFormat} property.
     *
     * @see #zoneIdentifierFormat
     */
    public BFormat getZoneIdentifierFormat() {
        return (BFormat) get(zoneIdentifierFormat);
    }

    /**
     * Set the {@code zoneIdentifierFormat} property.

     * @see #zoneIdentifierFormat
     */
    public void setZoneIdentifierFormat(BFormat v) {
        set(zoneIdentifierFormat, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "updateValuesInterval"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code updateValuesInterval} property.
     *
     * @see #getUpdateValuesInterval
     * @see #setUpdateValuesInterval
     */
    public static final Property updateValuesInterval =
            newProperty(0, BRelTime.makeSeconds(15), BFacets.make("min", BRelTime.makeSeconds(1)));

    /**
     * Get the {@code updateValuesInterval} property.
     *
     * @see #updateValuesInterval
     */
    public BRelTime getUpdateValuesInterval() {
        return (BRelTime) get(updateValuesInterval);
    }

    /**
     * Set the {@code updateValuesInterval} property.

     * @see #updateValuesInterval
     */
    public void setUpdateValuesInterval(BRelTime v) {
        set(updateValuesInterval, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "refreshQueryInterval"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code refreshQueryInterval} property.
     *
     * @see #getRefreshQueryInterval
     * @see #setRefreshQueryInterval
     */
    public static final Property refreshQueryInterval =
            newProperty(0, BRelTime.makeHours(12), BFacets.make("min", BRelTime.makeMinutes(1)));

    /**
     * Get the {@code refreshQueryInterval} property.
     *
     * @see #refreshQueryInterval
     */
    public BRelTime getRefreshQueryInterval() {
        return (BRelTime) get(refreshQueryInterval);
    }

    /**
     * Set the {@code refreshQueryInterval} property.

     * @see #refreshQueryInterval
     */
    public void setRefreshQueryInterval(BRelTime v) {
        set(refreshQueryInterval, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "startDelay"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code startDelay} property.
     *
     * @see #getStartDelay
     * @see #setStartDelay
     */
    public static final Property startDelay =
            newProperty(Flags.OPERATOR, BRelTime.makeMinutes(1), BFacets.make("min", BRelTime.makeSeconds(1)));

    /**
     * Get the {@code startDelay} property.
     *
     * @see #startDelay
     */
    public BRelTime getStartDelay() {
        return (BRelTime) get(startDelay);
    }

    /**
     * Set the {@code startDelay} property.

     * @see #startDelay
     */
    public void setStartDelay(BRelTime v) {
        set(startDelay, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Property "nextRefreshTime"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code nextRefreshTime} property.
     *
     * @see #getNextRefreshTime
     * @see #setNextRefreshTime
     */
    public static final Property nextRefreshTime =
            newProperty(Flags.READONLY | Flags.HIDDEN, BAbsTime.NULL, null);

    /**
     * Get the {@code nextRefreshTime} property.
     *
     * @see #nextRefreshTime
     */
    public BAbsTime getNextRefreshTime() {
        return (BAbsTime) get(nextRefreshTime);
    }

    /**
     * Set the {@code nextRefreshTime} property.

     * @see #nextRefreshTime
     */
    public void setNextRefreshTime(BAbsTime v) {
        set(nextRefreshTime, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Action "calculate"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code calculate} action.
     *
     * @see #calculate()
     */
    public static final Action calculate =
            newAction(Flags.HIDDEN, null);

    /**
     * Invoke the {@code calculate} action.

     * @see #calculate
     */
    public void calculate() {
        invoke(calculate, null, null);
    }

    ////////////////////////////////////////////////////////////////
    // Action "initializeList"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code initializeList} action.
     *
     * @see #initializeList()
     */
    public static final Action initializeList =
            newAction(0, null);

    /**
     * Invoke the {@code initializeList} action.

     * @see #initializeList
     */
    public void initializeList() {
        invoke(initializeList, null, null);
    }

    ////////////////////////////////////////////////////////////////
    // Action "refreshQuery"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code refreshQuery} action.
     *
     * @see #refreshQuery()
     */
    public static final Action refreshQuery =
            newAction(Flags.HIDDEN | Flags.ASYNC, null);

    /**
     * Invoke the {@code refreshQuery} action.

     * @see #refreshQuery
     */
    public void refreshQuery() {
        invoke(refreshQuery, null, null);
    }

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BMinMaxAvgBql.class);

    @Override
    public void started() {
        // Status is set first. Tickets are still scheduled when the service is missing, and each
        // action re-checks it.
        checkForService();
        if (getEnabled() == true) {
            initStartTicket();
            initCalcTicket();
            initClockTicket();
        }
        // Created even while disabled, since a later enable reuses it and doCalculate subscribes
        // points through it.
        sub = new MySub();
    }

    @Override
    public void stopped() {
        // Tickets are cancelled but not cleared. The init methods cancel them again harmlessly on
        // the next start.
        if (ticket != null) {
            ticket.cancel();
        }
        if (calcTicket != null) {
            calcTicket.cancel();
        }
        if (startTicket != null) {
            startTicket.cancel();
        }
        // Releases the subscriptions on every queried point. started() creates a new subscriber.
        if (sub != null) {
            sub.unsubscribeAll();
            sub = null;
        }
    }


    protected final void checkForService() {
        // Each check overwrites status and faultCause, so an earlier fault such as a missing query
        // is cleared when the service is present and enabled.
        if (BVykonProService.getInstance() == null) {
            setStatus(BStatus.fault);
            setFaultCause("This component requires the VykonPro service in the station");
        } else 
        	if (BVykonProService.getInstance().isDisabled()) {
         	setStatus(BStatus.fault);
         	setFaultCause("The vykonPro service is disabled");
         } else {
            setStatus(BStatus.ok);
            setFaultCause("");
        }
    }


    @Override
    public BFacets getSlotFacets(Slot slot) {
        // The four numeric outputs share the user-set facets, so units and precision follow the
        // points being read. count does not use them.
        if (slot.equals(avg) || slot.equals(min) || slot.equals(max) || slot.equals(sum)) {
            return getFacets();
        } else {
            return super.getSlotFacets(slot);
        }

    }

    /**
     * Re-anchors both schedules to the current clock, only while enabled. The argument is not
     * used.
     */
    public void clockChanged(BRelTime value) {
        if (getEnabled() == true) {
            initClockTicket();
            initCalcTicket();
        }
    }

    @Override
    public void changed(Property property, Context context) {

        super.changed(property, context);

        // Changes are ignored during station start and while stopped, because started() does the
        // scheduling once running.
        if (!Sys.atSteadyState() || !this.isRunning()) {
            return;
        }

        if (getEnabled() == true) {
            if (property.equals(refreshQueryInterval)) {
                // Makes initClockTicket discard the stored refresh time and restart the phase from
                // now.
                refreshChanged = true;
                initClockTicket();
            } else if (property.equals(updateValuesInterval)) {
                initCalcTicket();

            }
        }

        if (property.equals(zoneIdentifierFormat)) {
            // Recompute at once so the zone identifiers pick up the new format.
            calculate();
        } else if (property.equals(pointQuery)) {
            initializeList();
        } else if (property.equals(enabled)) {
            if (getEnabled() == true) {
                // Runs the list setup directly on this thread. The query itself is still posted to
                // the worker.
                doInitializeList();
                initCalcTicket();
                initClockTicket();
            } else {
                // startTicket is left running. If it fires, doInitializeList returns early while
                // disabled.
                if (ticket != null) {
                    ticket.cancel();
                }
                if (calcTicket != null) {
                    calcTicket.cancel();
                }
            }
        }
        return;
    }


    private void initStartTicket() {
        if (startTicket != null) {
            startTicket.cancel();
        }
        // One-shot: runs initializeList once after startDelay, which must be at least one second.
        startTicket = Clock.schedule(this, getStartDelay(), initializeList, null);
    }
    
    void initClockTicket() {

        BAbsTime next = this.getNextRefreshTime();

        // Set by changed() when refreshQueryInterval is edited, so the old phase is dropped and
        // restarted from now.
        if (refreshChanged) {
            refreshChanged = false;
            next = BAbsTime.NULL;

        }

        BAbsTime current = Clock.time();

        // With no stored time, or one cleared by an interval change, the first refresh is one
        // interval from now.
        if (next == BAbsTime.NULL) {
            setNextRefreshTime(current.add(getRefreshQueryInterval()));
            next = this.getNextRefreshTime();

        } else if (current.isAfter(next)) {

            // A missed refresh time is stepped forward in whole intervals so it keeps its phase.
            // For example, stored 08:00 with a 12 h interval and now 21:30 gives 08:00 the next
            // day.
            while (next.isBefore(current)) {
                next = next.add(getRefreshQueryInterval());
            }
            setNextRefreshTime(next);

        } else if ((current.add(getRefreshQueryInterval())).isBefore(this.getNextRefreshTime())) {
            setNextRefreshTime(current.add(getRefreshQueryInterval()));
        }

        if (ticket != null) {
            ticket.cancel();
        }

        // First fires at next, then every refreshQueryInterval, invoking refreshQuery.
        ticket = Clock.schedulePeriodically(this, next, getRefreshQueryInterval(), refreshQuery, null);

    }

    void initCalcTicket() {
        if (calcTicket != null) {
            calcTicket.cancel();
        }
        // This ticket is one-shot, and doCalculate re-arms it each run, so updates come one
        // interval after the previous run. Intervals under 1000 ms fall back to 15 seconds; for
        // example, 500 ms becomes 15 s.
        BRelTime interval = (getUpdateValuesInterval().getMillis() >= 1000L ? getUpdateValuesInterval() : DEF_TIME);
        calcTicket = Clock.schedule(this, interval, calculate, null);
    }

    protected class MySub
            extends Subscriber {

        // subscription only keeps the queried points' values current
        public void event(BComponentEvent event) {
        }

    }

    /**
     * The refreshQuery action is run on the VykonPro service's worker thread.
     */
    @Override
    public IFuture post(Action action, BValue argument, Context cx) {
        // refreshQuery carries Flags.ASYNC, so invoking it arrives here instead of running inline.
        // calculate and initializeList take the default path.
        if (action == refreshQuery) {
            return BVykonProService.getInstance().getWorker().post(new Invocation(this, action, argument, cx));
        } else {
            return super.post(action, argument, cx);
        }
    }

    public void doInitializeList() {
        if (getEnabled() == false) {
            return;
        }
        // A fault from an earlier pass is re-checked, so the component recovers once the service
        // is present and enabled.
        if (!getStatus().isOk()) {
           	checkForService();
            if (!getStatus().isOk()) {
            	return;
            }
        }

        // Cancel the pending start run so an initialize done now is not repeated after startDelay.
        if (startTicket != null) {
            startTicket.cancel();
        }

        // A null ord stops here with a fault, and no query is posted.
        if (getPointQuery().isNull()) {
            setStatus(BStatus.fault);
            setFaultCause("must specify a point query");
            return;
        }
        setStatus(BStatus.ok);
        setFaultCause("");

        refreshQuery();

    }

    public void doCalculate() throws Exception {

        if (getEnabled() == false) {
            return;
        }

        if (!getStatus().isOk()) {
        	checkForService();
            if (!getStatus().isOk()) {
            	return;
            }
        }
        // Without a query, keep the update cycle alive but compute nothing.
        if (getPointQuery().isNull()) {
        	initCalcTicket();
            return;
        }
        if (result == null) {
        	initCalcTicket();
            BAbsTime current = Clock.time();
            // The query runs asynchronously on the service worker, so result is still null when
            // this returns. A refresh is posted again only when no periodic ticket exists or the
            // stored refresh time has passed. The calculation retries on the next update tick.
            if ((ticket == null) || (this.getNextRefreshTime().isBefore(current))) {
                refreshQuery();
                initClockTicket();
            }
            return;

        }

        int num = 0;
        double avg = 0;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        double nValue;

        String minZ = "";
        String maxZ = "";

        // Re-arm the one-shot update ticket before the loop, so an exception while reading points
        // does not end the update cycle.
        initCalcTicket();
        // Take one snapshot of the list. The worker thread swaps in a new list rather than editing
        // the old one, so the loop stays on one consistent set.
        ArrayList comps = myComps;
        for (int i = 0; i < comps.size(); i++) {
            BComponent comp = (BComponent) comps.get(i);
            // Only points whose out slot holds a BStatusNumeric are used. Other rows are skipped
            // silently.
            if ((comp.get("out") != null) && (comp.get("out").getType().is(BStatusNumeric.TYPE))) {
                // Subscribing keeps each point's out current between passes. sub holds these
                // subscriptions until the component stops.
                if (!comp.isSubscribed()) {
                    sub.subscribe(comp);
                }
                BStatusNumeric n = (BStatusNumeric) comp.get("out");
                if ((n.getStatus().isValid() == true) && (BDouble.make(n.getValue()) != BDouble.NaN)) {

                    nValue = n.getValue();

                    // Strict comparisons keep the first point with a tied value as the min or max
                    // zone.
                    if (nValue < min) {
                        min = nValue;
                        // The zone identifier is the format applied to the point. The default
                        // %name% gives its component name.
                        minZ = getZoneIdentifierFormat().format(comp);
                    }

                    if (nValue > max) {
                        max = nValue;
                        maxZ = getZoneIdentifierFormat().format(comp);
                    }

                    // avg holds the running sum until the division below. For example, 20, 22 and
                    // 24 give sum 66, avg 22 and count 3.
                    avg = (avg + nValue);
                    num++;

                }

            }
        }

        getMinZoneIdentifier().setValue(minZ);
        getMaxZoneIdentifier().setValue(maxZ);
        // With no valid point the infinities become NaN and both zone identifiers are empty.
        if (min == Double.POSITIVE_INFINITY) {
            min = Double.NaN;
        }
        if (max == Double.NEGATIVE_INFINITY) {
            max = Double.NaN;
        }

        if (num != 0) {
            // The child structs are updated in place rather than replaced.
            getSum().setValue(avg);
            getAvg().setValue(avg / num);
            // Status goes back to ok only from null, so sum and avg recover after a pass with no
            // valid points.
            if (getAvg().getStatus().isNull()) {
                getAvg().setStatus(BStatus.ok);
            }
            if (getSum().getStatus().isNull()) {
                getSum().setStatus(BStatus.ok);
            }
        } else {
            // With no valid point, sum and avg keep their last value but are marked null.
            getSum().setStatus(BStatus.NULL);
            getAvg().setStatus(BStatus.NULL);
        }

        setCount(num);
        getMin().setValue(min);
        getMax().setValue(max);
    }

    public void doRefreshQuery() {
        // Resolving the ord and the BITable cast happen outside the try, so a failure here throws
        // out of the action and leaves myComps and result unchanged.
        BITable table = (BITable) getPointQuery().get();
        ArrayList comps = new ArrayList();
        // Advances from the stored time, not from now, so the saved value stays in step with the
        // periodic ticket. nextRefreshTime is not transient, so the phase survives a restart.
        setNextRefreshTime(getNextRefreshTime().add(getRefreshQueryInterval()));
        int count = 0;
        // A cursor error is printed and the rows read so far are still published, so the list and
        // numberOfPoints can be partial.
        try (TableCursor c = table.cursor()) {
            while (c.next()) {
                count++;
                comps.add((BComponent) c.get());
            }
        } catch (Exception e) {
            System.out.println(getSlotPath() + " - " + "error trying to refresh the query");
            System.out.println(e);
        }
        myComps = comps;
        // result is set after myComps and both are volatile, so a calculation that sees a non-null
        // result also sees the list that was read with it.
        result = table;
        // numberOfPoints counts the rows the query returned. count holds only the points that gave
        // a valid numeric value.
        setNumberOfPoints(count);
    }

    @Override
    public BIcon getIcon() {
        return icon;
    }

    private static final BIcon icon = BIcon.std("control/numericPoint.png");


    /**
     * ticket is the periodic refresh, calcTicket the one-shot update and startTicket the one-shot
     * start delay.
     */
    Clock.Ticket ticket;
    Clock.Ticket calcTicket;
    Clock.Ticket startTicket;

    /**
     * Non-null only after a query has completed. doCalculate waits for it before computing.
     */
    volatile BITable result = null;

    /**
     * Set only by changed(). The next initClockTicket reads it and clears it.
     */
    boolean refreshChanged = false;

    MySub sub = null;
    volatile ArrayList myComps = null;

    /**
     * Fallback for updateValuesInterval values under one second.
     */
    private static BRelTime DEF_TIME = BRelTime.makeSeconds(15);
}

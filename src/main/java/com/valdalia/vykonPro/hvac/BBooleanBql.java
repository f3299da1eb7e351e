/*
 * Combines the boolean outputs of a set of points found by the pointQuery ord into an OR and an
 * AND result. Three clock tickets drive the work. A one-shot start ticket runs initializeList,
 * which triggers refreshQuery. A periodic ticket repeats refreshQuery every refreshQueryInterval.
 * A one-shot calculate ticket is rescheduled on each calculate run. refreshQuery runs on the
 * VykonPro service worker and publishes the resolved component list through the volatile myComps
 * and result fields. doCalculate reads those fields, counts the points with valid status and
 * writes orOut, andOut and the counters.
 */
package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.util.BVykonProService;

import java.util.ArrayList;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public class BBooleanBql extends BComponent {


    public BStatus getStatus() { return (BStatus) get(status); }
    public void setStatus(BStatus v) { set(status, v, null); }
    public static final Property status = newProperty(3, BStatus.ok, null);

    public String getFaultCause() { return getString(faultCause); }
    public void setFaultCause(String v) { setString(faultCause, v, null); }
    public static final Property faultCause = newProperty(3, "", null);

    public boolean getEnabled() { return getBoolean(enabled); }
    public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
    public static final Property enabled = newProperty(0, true, BFacets.makeBoolean("enabled", "disabled"));

    public BOrd getPointQuery() { return (BOrd) get(pointQuery); }
    public void setPointQuery(BOrd v) { set(pointQuery, v, null); }
    public static final Property pointQuery = newProperty(0, BOrd.NULL, null);

    public int getNumberOfPoints() { return getInt(numberOfPoints); }
    public void setNumberOfPoints(int v) { setInt(numberOfPoints, v, null); }
    /**
     * Number of rows returned by the last doRefreshQuery, including components whose out slot is
     * not a BStatusBoolean.
     */
    public static final Property numberOfPoints = newProperty(11, 0, null);


    public int getCount() { return getInt(count); }
    public void setCount(int v) { setInt(count, v, null); }
    /**
     * Number of points whose out status was valid in the last calculation, the denominator for the
     * AND test.
     */
    public static final Property count = newProperty(11, 0, null);



    public int getNumberOfPointsTrue() { return getInt(numberOfPointsTrue); }
    public void setNumberOfPointsTrue(int v) { setInt(numberOfPointsTrue, v, null); }
    /**
     * How many of the counted valid points had a true value in the last calculation.
     */
    public static final Property numberOfPointsTrue = newProperty(11, 0, null);

    public BFacets getFacets() { return (BFacets) get(facets); }
    public void setFacets(BFacets v) { set(facets, v, null); }
    /**
     * Returned by getSlotFacets as the facets of orOut and andOut.
     */
    public static final Property facets = newProperty(0, BFacets.NULL, null);

    /**
     * The result of oring all the points.
     */
    public BStatusBoolean getOrOut() { return (BStatusBoolean) get(orOut); }
    public void setOrOut(BStatusBoolean v) { set(orOut, v, null); }
    public static final Property orOut = newProperty(11, new BStatusBoolean(false), null);

    /**
     * The result of anding all the points.
     */
    public BStatusBoolean getAndOut() { return (BStatusBoolean) get(andOut); }
    public void setAndOut(BStatusBoolean v) { set(andOut, v, null); }
    public static final Property andOut = newProperty(11, new BStatusBoolean(false), null);

    /**
     * This is how often this component should recalculate the outputs
     */
    public BRelTime getUpdateValuesInterval() { return (BRelTime) get(updateValuesInterval); }
    public void setUpdateValuesInterval(BRelTime v) { set(updateValuesInterval, v, null); }
    /**
     * initCalcTicket replaces any value below 1000 ms with DEF_TIME.
     */
    public static final Property updateValuesInterval = newProperty(256, BRelTime.makeSeconds(15), BFacets.make("min", BRelTime.makeSeconds(1)));

    /**
     * This is the refresh time for querying the station for the points.
     */
    public BRelTime getRefreshQueryInterval() { return (BRelTime) get(refreshQueryInterval); }
    public void setRefreshQueryInterval(BRelTime v) { set(refreshQueryInterval, v, null); }
    public static final Property refreshQueryInterval = newProperty(256, BRelTime.makeHours(12), BFacets.make("min", BRelTime.makeMinutes(1)));


    public BRelTime getStartDelay() { return (BRelTime) get(startDelay); }
    public void setStartDelay(BRelTime v) { set(startDelay, v, null); }
    /**
     * Delay after started before the start ticket first runs initializeList.
     */
    public static final Property startDelay = newProperty(256, BRelTime.makeMinutes(1), BFacets.make("min", BRelTime.makeSeconds(1)));

    public BAbsTime getNextRefreshTime() { return (BAbsTime) get(nextRefreshTime); }
    public void setNextRefreshTime(BAbsTime v) { set(nextRefreshTime, v, null); }
    /**
     * Stored next refresh due time, which lets initClockTicket continue the refresh schedule
     * instead of restarting it from now.
     */
    public static final Property nextRefreshTime = newProperty(5, BAbsTime.NULL, null);

    //icon
    public BIcon getIcon() { return icon; }

    private static final BIcon icon = BIcon.std("control/booleanPoint.png");



    public void calculate() {invoke(calculate, null, null);}
    /**
     * Calculate
     *
     */
    public static final Action calculate = newAction(4,  null);

    public void initializeList() {invoke(initializeList, null, null);}
    /**
     * Initializes the list
     *
     */
    public static final Action initializeList = newAction(0,  null);


    public void refreshQuery() {invoke(refreshQuery, null, null);}
    /**
     * Refreshes the points used for the Bql Query
     *
     */
    public static final Action refreshQuery = newAction(20,  null);

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBooleanBql.class);

    /////---------
    //method overrides
    @Override
    public void started(){
        // The service check runs first so that the status test below reflects whether the service
        // is present and enabled.
        checkForService();
        if(getEnabled() && getStatus().isOk()){
            initStartTicket();
            initClockTicket();
            initCalcTicket();
        }
        // The subscriber is created whether or not the tickets were scheduled, because doCalculate
        // subscribes points through it.
        sub = new MySub();
    }

    @Override
    public void stopped(){
        // Cancels all three tickets and drops every point subscription made by doCalculate.
        if(ticket != null)ticket.cancel();
        if(calcTicket != null)calcTicket.cancel();
        if(startTicket != null)startTicket.cancel();
        if(sub != null){
            sub.unsubscribeAll();
            sub = null;
        }
    }

    /**
     * Sets fault with a cause when the service is absent or disabled, otherwise resets to ok and
     * clears the cause, which also overwrites an earlier missing-query fault.
     */
    private final void checkForService(){
        if(BVykonProService.getInstance() == null){
            setStatus(BStatus.fault);
            setFaultCause("This component requires the VykonPro service in the station");
        }else if(BVykonProService.getInstance().isDisabled()){
            setStatus(BStatus.fault);
            setFaultCause("The vykonPro service is disabled");
        }else{
            setStatus(BStatus.ok);
            setFaultCause("");
        }
    }

    @Override
    public BFacets getSlotFacets(Slot slot){
        if (slot.equals(orOut) || slot.equals(andOut)) {
            return getFacets();
        }
        return super.getSlotFacets(slot);
    }

    /**
     * Reschedules the refresh and calculate tickets against the new clock when enabled, but leaves
     * the start ticket alone.
     */
    public void clockChanged(BRelTime time){
        if(getEnabled()){
            initClockTicket();
            initCalcTicket();
        }
    }

    @Override
    public void changed(Property property, Context context) {
        super.changed(property, context);
        // Ignores property changes during station startup or while the component is not running.
        if (!Sys.atSteadyState() || !isRunning()) return;
        // Runs even when disabled, because doInitializeList returns at once in that case.
        if(property.equals(pointQuery))initializeList();
        if(getEnabled()){
            if(property.equals(refreshQueryInterval)){
                // Makes initClockTicket discard the stored nextRefreshTime so that the new
                // interval is counted from now.
                refreshChanged = true;
                initClockTicket();
            }else if(property.equals(updateValuesInterval)){
                initCalcTicket();
            }
        }
        if(property.equals(enabled)){
            if(getEnabled()) {
                // When re-enabled, reloads the list and calculates, which also reschedules the
                // calculate ticket, and restarts the refresh schedule.
                initializeList();
                calculate();
                initClockTicket();
            }else{
                // The start ticket is not cancelled here, but when it fires while disabled
                // doInitializeList returns without doing anything.
                if(ticket != null)ticket.cancel();
                if(calcTicket != null)calcTicket.cancel();
            }
        }
    }

    // Runs the query refresh on the service's worker thread
    @Override
    public IFuture post(Action action, BValue argument, Context cx) {
        // Sends refreshQuery to the service worker so that resolving the query does not block the
        // caller, and lets other actions take the default path.
        if (action == refreshQuery)
            return BVykonProService.getInstance().getWorker().post(new Invocation(this, action, argument, cx));
        return super.post(action, argument, cx);
    }

////////////
    public void doInitializeList(){
        // A status that is not ok is rechecked against the service, so a fault clears once the
        // service appears or is re-enabled.
        if(!getEnabled())return;
        if(!getStatus().isOk()){
            checkForService();
            if(!getStatus().isOk())return;
        }
        // Cancels any pending start ticket so that a manual invoke prevents a second
        // initialization later.
        if(startTicket != null)startTicket.cancel();
        if(getPointQuery().isNull()){
            setStatus(BStatus.fault);
            setFaultCause("must specify a point query");
            return;
        }
        setStatus(BStatus.ok);
        setFaultCause("");
        refreshQuery();
    }

    private void initStartTicket(){
        if(startTicket != null)startTicket.cancel();
        // Schedules a single run of initializeList after startDelay.
        startTicket = Clock.schedule(this, getStartDelay(), initializeList, null);
    }

    /**
     * Works out the first fire time of the periodic refresh ticket. With no stored time it uses
     * now plus the interval. If the stored time is past, it steps forward by whole intervals. For
     * example, stored 10:00, interval 12h and now 08:00 two days later steps through 22:00 and
     * 10:00 until it reaches 10:00 on the current day. If now plus the interval is earlier than
     * the stored time, the stored time is pulled in.
     */
    void initClockTicket(){
        BAbsTime next = getNextRefreshTime();
        if(refreshChanged){
            refreshChanged = false;
            next = BAbsTime.NULL;
        }
        BAbsTime current = Clock.time();

        if(next == BAbsTime.NULL){
            setNextRefreshTime(current.add(getRefreshQueryInterval()));
            next = getNextRefreshTime();
        }else if(current.isAfter(next)){
            while(next.isBefore(current)){
                next = next.add(getRefreshQueryInterval());
            }
            setNextRefreshTime(next);

        }else if(current.add(getRefreshQueryInterval()).isBefore(getNextRefreshTime())){
            setNextRefreshTime(current.add(getRefreshQueryInterval()));
        }
        if(ticket != null)ticket.cancel();
        // The ticket first fires at next and then repeats every refreshQueryInterval.
        ticket = Clock.schedulePeriodically(this, next, getRefreshQueryInterval(), refreshQuery, null);
    }

    void initCalcTicket(){
        if(calcTicket != null)calcTicket.cancel();
        // Intervals under 1000 ms fall back to the 15 second DEF_TIME.
        BRelTime interval = getUpdateValuesInterval().getMillis() >= 1000 ? getUpdateValuesInterval() : DEF_TIME;
        calcTicket = Clock.schedule(this, interval, calculate, null);
    }

    /**
     * The calculate ticket is one-shot, so each path past the disabled and fault checks calls
     * initCalcTicket to keep the cycle running.
     */
    public void doCalculate() throws Exception{
        if(!getEnabled())return;
        if(!getStatus().isOk()){
            checkForService();
            if(!getStatus().isOk())return;
        }
        if(getPointQuery().isNull()){
            initCalcTicket();
            return;
        }
        // With no completed refresh yet, it requests one when no periodic ticket exists or the
        // next refresh is overdue, then waits for the next cycle.
        if(result == null){
            initCalcTicket();
            BAbsTime current = Clock.time();
            if(ticket == null || getNextRefreshTime().isBefore(current)){
                refreshQuery();
                initClockTicket();
            }
            return;
        }
        int totalTrue = 0, num = 0;

        initCalcTicket();
        //need to get all of our points and then will add them up
        ArrayList comps = myComps;
        for(int i = 0; i < comps.size(); i++){
            BComponent comp = (BComponent)comps.get(i);
            // Only components with an out slot of type BStatusBoolean take part, and other rows
            // are skipped.
            if(comp.get("out") != null && comp.get("out").getType().is(BStatusBoolean.TYPE)){
                if(!comp.isSubscribed()){
                    // Keeps each point being read subscribed through the shared subscriber. The
                    // empty event handler means the subscription itself is what matters.
                    sub.subscribe(comp);
                }
                BStatusBoolean b = ((BStatusBoolean)(comp).get("out"));
                // Only valid statuses are counted. For example, valid values true, false and true
                // give count 3 and numberOfPointsTrue 2, so orOut is true and andOut is false.
                if(b.getStatus().isValid()){
                    num++;
                    if(b.getValue()){
                        totalTrue++;
                    }
                }
            }
        }

        setNumberOfPointsTrue(totalTrue);
        setCount(num);
        if(totalTrue > 0) getOrOut().setValue(true);
        else getOrOut().setValue(false);

        // With no valid points, both num and totalTrue are 0, so andOut is set true while orOut is
        // false.
        if(totalTrue == num) getAndOut().setValue(true);
        else getAndOut().setValue(false);


    }

    /**
     * Runs on the service worker thread. It resolves the ord to a table and casts each row to a
     * BComponent.
     */
    public void doRefreshQuery(){
        BITable table = (BITable) getPointQuery().get();
        ArrayList comps = new ArrayList();
        // Advances the stored due time by one interval on every refresh, including a refresh
        // started manually.
        setNextRefreshTime(getNextRefreshTime().add(getRefreshQueryInterval()));
        int count =  0;
        try(TableCursor c = table.cursor()){
            while(c.next()){
                count++;
                comps.add((BComponent) c.get());
            }
        }catch(Exception e){
            // On an error the rows read so far are still published as the new list.
            System.out.println(getSlotPath() + " - error trying to refresh the query");
            System.out.println(e);
        }
        // myComps is written before result, so a caller that sees result as non-null also sees the
        // new list, since both fields are volatile.
        myComps = comps;
        result = table;
        setNumberOfPoints(count);
    }
///////////


    private class MySub extends Subscriber{
        @Override
        public void event(BComponentEvent event) {
        }
    }

    /**
     * Fallback calculate interval for updateValuesInterval values below one second.
     */
    private static BRelTime DEF_TIME = BRelTime.makeSeconds(15);
    /**
     * Stays null until the first refresh completes, and doCalculate uses its null state to decide
     * whether to request a refresh.
     */
    volatile BITable result = null;
    BComponent[] comps;
    Clock.Ticket ticket, calcTicket, startTicket;
    /**
     * Set by a change to refreshQueryInterval and cleared by the next initClockTicket.
     */
    boolean refreshChanged = false;
    MySub sub = null;
    /**
     * Components from the last query, replaced as a whole list rather than changed in place.
     */
    volatile ArrayList myComps = null;

}

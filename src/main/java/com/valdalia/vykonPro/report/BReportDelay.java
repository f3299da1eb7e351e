/*
 * Holds an incoming report and fires it on the out topic once the configured delay passes with no
 * newer report arriving. Each route restarts the timer and replaces the held report, so a burst of
 * reports yields one output carrying the last. delayActive and nextTriggerTime describe a pending
 * output, and stopping the component cancels it.
 */
package com.valdalia.vykonPro.report;

import javax.baja.report.BReport;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BReportDelay
        extends BComponent {

    /**
     * Defaults to one minute with a one-second minimum; doRoute only schedules when the delay
     * exceeds 1000 ms, so the minimum forwards reports at once.
     */
    public static final Property reportDelay = newProperty(256, BRelTime.makeMinutes(1), BFacets.make("min", BRelTime.makeSeconds(1)));

    public BRelTime getReportDelay() {
        return (BRelTime) get(reportDelay);
    }

    public void setReportDelay(BRelTime v) {
        set(reportDelay, v, null);
    }

    public static final Property delayActive = newProperty(1, false, null);

    public boolean getDelayActive() {
        return getBoolean(delayActive);
    }

    public void setDelayActive(boolean v) {
        setBoolean(delayActive, v, null);
    }

    public static final Property nextTriggerTime = newProperty(1, BAbsTime.NULL, null);

    public BAbsTime getNextTriggerTime() {
        return (BAbsTime) get(nextTriggerTime);
    }

    public void setNextTriggerTime(BAbsTime v) {
        set(nextTriggerTime, v, null);
    }

    public static final Action route = newAction(8, new BReport(), null);

    public void route(BReport reportIn) {
        invoke(route, reportIn, null);
    }

    public static final Action delayExpired = newAction(4, null);

    public void delayExpired() {
        invoke(delayExpired, null, null);
    }

    public static final Topic out = newTopic(9, null);

    public void fireOut(BReport event) {
        fire(out, event, null);
    }

    //region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BReportDelay.class);

    //endregion Type

    //region Component routines

    @Override
    public void stopped() {
        // Cancels a pending timer so no held report is fired after the component stops.
        if (ticket != null) {
            ticket.cancel();
        }
    }

    //endregion Component routines

    //region Action method implementations

    public void doRoute(BReport reportIn) {

        // A newer report replaces any held one. Example: with a one-minute delay, reports at 0 s
        // and 30 s give one output at 90 s carrying the second.
        reportHold = reportIn;
        if (getReportDelay().getMillis() > 1000) {
            if (ticket != null) ticket.cancel();
            ticket = Clock.schedule(this, getReportDelay(), delayExpired, null);
            setDelayActive(true);
            setNextTriggerTime(Clock.time().add(getReportDelay()));
        } else {
            // A delay of 1000 ms or less skips the timer and forwards straight away through the
            // delayExpired action.
            delayExpired();
        }
    }

    public void doDelayExpired() {

        // Cancelling matters on the direct call from doRoute, where a ticket from an earlier route
        // may still be pending.
        if (ticket != null) ticket.cancel();
        fireOut(reportHold);
        setDelayActive(false);
    }

    //endregion Action method implementations

    Clock.Ticket ticket = null;
    BReport reportHold = null;
}

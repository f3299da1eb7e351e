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
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Keeps one peak value and timestamp for each calendar month, fed from the in property. A slot
 * only ever holds values from one year: a reading for a month whose stored timestamp is from a
 * different year replaces that slot's peak outright. In billing-cycle mode, readings taken before
 * the start day are credited to the previous month's slot.
 */
public class BPeakTracker extends BComponent  {

/*-
 class BPeakTracker properties
 -*/

//region Enabled Property

    /**
     * Slot for the {@code enabled} property.
     * enabled
     * @see #getEnabled
     * @see #setEnabled
     */
    public static final Property enabled = newProperty(0, true, BFacets.makeBoolean("enabled", "disabled"));

    /** Get the {@code enabled} property.
     */
    public boolean getEnabled() {
        return getBoolean(enabled);
    }

    /**
     * Set the {@code enabled} property.
     */
    public void setEnabled(boolean v) {
        setBoolean(enabled, v, null);
    }
//endregion

//region Facets Property

    /**
     * Slot for the {@code facets} property.
     * facets
     * @see #getFacets
     * @see #setFacets
     */
    public static final Property facets = newProperty(0, BFacets.makeNumeric(), null);

    /** Get the {@code facets} property.
     */
    public BFacets getFacets() {
        return (BFacets)get(facets);
    }

    /**
     * Set the {@code facets} property.
     */
    public void setFacets(BFacets v) {
        set(facets, v, null);
    }
//endregion

    //region DateMode Property

    /**
     * Slot for the {@code dateMode} property.
     * Whether peaks are tracked per calendar month (0) or per billing cycle (1)
     * @see #getDateMode
     * @see #setDateMode
     */
    public static final Property dateMode = newProperty(256, BDynamicEnum.make(0, BEnumRange.make(BDateModeEnum.TYPE)), null);

    /** Get the {@code dateMode} property.
     * Whether peaks are tracked per calendar month (0) or per billing cycle (1)
     */
    public BEnum getDateMode() {
        // Ordinal 0 selects calendar months and 1 selects billing cycles. The scheduling and
        // calculation code tests only for 0, so any other ordinal takes the billing-cycle branches
        // there.
        return (BEnum)get(dateMode);
    }
    /**
     * Set the {@code dateMode} property.
     */
    public void setDateMode(BEnum v) {
        set(dateMode, v, null);
    }
//endregion

//region BillingCycleStartDay Property

    /**
     * Slot for the {@code billingCycleStartDay} property.
     * Billing cycle start day
     * @see #getBillingCycleStartDay
     * @see #setBillingCycleStartDay
     */
    public static final Property billingCycleStartDay = newProperty(256, 1, BFacets.makeInt(null, 1, 28));

    /** Get the {@code billingCycleStartDay} property.
     * Billing cycle start day
     */
    public int getBillingCycleStartDay() {
        // The facets limit this to 1..28, so the start day exists in every month, including
        // February. BAbsTime.make receives it as a day of month.
        return getInt(billingCycleStartDay);
    }
    /**
     * Set the {@code billingCycleStartDay} property.
     */
    public void setBillingCycleStartDay(int v) {
        setInt(billingCycleStartDay, v, null);
    }
//endregion



//region In Property

    /**
     * Slot for the {@code in} property.
     * The monitored value.
     * @see #getIn
     * @see #setIn
     */
    public static final Property in = newProperty(10, new BStatusNumeric(), null);

    /** Get the {@code in} property.
     * The monitored value.
     */
    public BStatusNumeric getIn() {
        return (BStatusNumeric)get(in);
    }

    /**
     * Set the {@code in} property.
     * The monitored value.
     */
    public void setIn(BStatusNumeric v) {
        set(in, v, null);
    }
//endregion


//region LastReset Property

    /**
     * Slot for the {@code lastReset} property.
     * The last time the peak values were reset
     * @see #getLastReset
     * @see #setLastReset
     */
    public static final Property lastReset = newProperty(9, BAbsTime.NULL, null);

    /** Get the {@code lastReset} property.
     * The last time the peak values were reset
     */
    public BAbsTime getLastReset() {
        return (BAbsTime)get(lastReset);
    }

    /**
     * Set the {@code lastReset} property.
     * The last time the peak values were reset
     */
    public void setLastReset(BAbsTime v) {
        set(lastReset, v, null);
    }
//endregion


//region January StorageProperties

//region January Peak Storage

    /**
     * Slot for the {@code januaryPeak} property.
     * January Peak.
     * @see #getJanuaryPeak
     * @see #setJanuaryPeak
     */
    public static final Property januaryPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code januaryPeak} property.
     * January Peak.
     */
    public BStatusNumeric getJanuaryPeak() {
        return (BStatusNumeric)get(januaryPeak);
    }

    /**
     * Set the {@code januaryPeak} property.
     * January Peak.
     */
    public void setJanuaryPeak(BStatusNumeric v) {
        set(januaryPeak, v, null);
    }
//endregion

//region January Timestamp Property

    /**
     * Slot for the {@code januaryTimestamp} property.
     * January Timestamp
     * @see #getJanuaryTimestamp
     * @see #setJanuaryTimestamp
     */
    public static final Property januaryTimestamp = newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code januaryTimestamp} property.
     * January Timestamp
     */
    public BAbsTime getJanuaryTimestamp() {
        return (BAbsTime)get(januaryTimestamp);
    }
/**
 * Set the {@code januaryTimestamp} property.
 * January Timestamp
 */
    public void setJanuaryTimestamp(BAbsTime v) {
        set(januaryTimestamp, v, null);
    }
//endregion
//endregion


//region February StorageProperties

    //region February Peak Storage

    /**
     * Slot for the {@code februaryPeak} property.
     * February Peak.
     * @see #getFebruaryPeak
     * @see #setFebruaryPeak
     */
    public static final Property februaryPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code februaryPeak} property.
     * February Peak.
     */
    public BStatusNumeric getFebruaryPeak() {
        return (BStatusNumeric)get(februaryPeak);
    }

    /**
     * Set the {@code februaryPeak} property.
     * February Peak.
     */
    public void setFebruaryPeak(BStatusNumeric v) {
        set(februaryPeak, v, null);
    }
//endregion
//region February Timestamp Property

    /**
     * Slot for the {@code februaryTimestamp} property.
     * February Timestamp
     * @see #getFebruaryTimestamp
     * @see #setFebruaryTimestamp
     */
    public static final Property februaryTimestamp = newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code februaryTimestamp} property.
     * February Timestamp
     */
    public BAbsTime getFebruaryTimestamp() {
        return (BAbsTime)get(februaryTimestamp);
    }
    /**
     * Set the {@code februaryTimestamp} property.
     * February Timestamp
     */
    public void setFebruaryTimestamp(BAbsTime v) {
        set(februaryTimestamp, v, null);
    }
//endregion

//endregion


//region March StorageProperties

    //region March Peak Storage

    /**
     * Slot for the {@code marchPeak} property.
     * March Peak.
     * @see #getMarchPeak
     * @see #setMarchPeak
     */
    public static final Property marchPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code marchPeak} property.
     * March Peak.
     */
    public BStatusNumeric getMarchPeak() {
        return (BStatusNumeric)get(marchPeak);
    }

    /**
     * Set the {@code marchPeak} property.
     * March Peak.
     */
    public void setMarchPeak(BStatusNumeric v) {
        set(marchPeak, v, null);
    }
//endregion
//region March Timestamp Property

    /**
     * Slot for the {@code marchTimestamp} property.
     * March Timestamp
     * @see #getMarchTimestamp
     * @see #setMarchTimestamp
     */
    public static final Property marchTimestamp = newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code marchTimestamp} property.
     * March Timestamp
     */
    public BAbsTime getMarchTimestamp() {
        return (BAbsTime)get(marchTimestamp);
    }
    /**
     * Set the {@code marchTimestamp} property.
     * March Timestamp
     */
    public void setMarchTimestamp(BAbsTime v) {
        set(marchTimestamp, v, null);
    }
//endregion

//endregion


//region April StorageProperties

    //region April Peak Storage

    /**
     * Slot for the {@code aprilPeak} property.
     * April Peak.
     * @see #getAprilPeak
     * @see #setAprilPeak
     */
    public static final Property aprilPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code aprilPeak} property.
     * April Peak.
     */
    public BStatusNumeric getAprilPeak() {
        return (BStatusNumeric)get(aprilPeak);
    }

    /**
     * Set the {@code aprilPeak} property.
     * April Peak.
     */
    public void setAprilPeak(BStatusNumeric v) {
        set(aprilPeak, v, null);
    }
//endregion
//region April Timestamp Property

    /**
     * Slot for the {@code aprilTimestamp} property.
     * April Timestamp
     * @see #getAprilTimestamp
     * @see #setAprilTimestamp
     */
    public static final Property aprilTimestamp = newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code aprilTimestamp} property.
     * April Timestamp
     */
    public BAbsTime getAprilTimestamp() {
        return (BAbsTime)get(aprilTimestamp);
    }
    /**
     * Set the {@code aprilTimestamp} property.
     * April Timestamp
     */
    public void setAprilTimestamp(BAbsTime v) {
        set(aprilTimestamp, v, null);
    }
//endregion

//endregion


//region May StorageProperties

    //region May Peak Storage

    /**
     * Slot for the {@code mayPeak} property.
     * May Peak.
     * @see #getMayPeak
     * @see #setMayPeak
     */
    public static final Property mayPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code mayPeak} property.
     * May Peak.
     */
    public BStatusNumeric getMayPeak() {
        return (BStatusNumeric)get(mayPeak);
    }

    /**
     * Set the {@code mayPeak} property.
     * May Peak.
     */
    public void setMayPeak(BStatusNumeric v) {
        set(mayPeak, v, null);
    }
//endregion
//region May Timestamp Property

    /**
     * Slot for the {@code mayTimestamp} property.
     * May Timestamp
     * @see #getMayTimestamp
     * @see #setMayTimestamp
     */
    public static final Property mayTimestamp = newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code mayTimestamp} property.
     * May Timestamp
     */
    public BAbsTime getMayTimestamp() {
        return (BAbsTime)get(mayTimestamp);
    }
    /**
     * Set the {@code mayTimestamp} property.
     * May Timestamp
     */
    public void setMayTimestamp(BAbsTime v) {
        set(mayTimestamp, v, null);
    }
//endregion

//endregion


//region June StorageProperties

    //region June Peak Storage

    /**
     * Slot for the {@code junePeak} property.
     * June Peak.
     * @see #getJunePeak
     * @see #setJunePeak
     */
    public static final Property junePeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code junePeak} property.
     * June Peak.
     */
    public BStatusNumeric getJunePeak() {
        return (BStatusNumeric)get(junePeak);
    }

    /**
     * Set the {@code junePeak} property.
     * June Peak.
     */
    public void setJunePeak(BStatusNumeric v) {
        set(junePeak, v, null);
    }
//endregion
//region June Timestamp Property

    /**
     * Slot for the {@code juneTimestamp} property.
     * June Timestamp
     * @see #getJuneTimestamp
     * @see #setJuneTimestamp
     */
    public static final Property juneTimestamp= newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code juneTimestamp} property.
     * June Timestamp
     */
    public BAbsTime getJuneTimestamp() {
        return (BAbsTime)get(juneTimestamp);
    }
    /**
     * Set the {@code juneTimestamp} property.
     * June Timestamp
     */
    public void setJuneTimestamp(BAbsTime v) {
        set(juneTimestamp, v, null);
    }
//endregion

//endregion


//region July StorageProperties

    //region July Peak Storage

    /**
     * Slot for the {@code julyPeak} property.
     * July Peak.
     * @see #getJulyPeak
     * @see #setJulyPeak
     */
    public static final Property julyPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code julyPeak} property.
     * July Peak.
     */
    public BStatusNumeric getJulyPeak() {
        return (BStatusNumeric)get(julyPeak);
    }

    /**
     * Set the {@code julyPeak} property.
     * July Peak.
     */
    public void setJulyPeak(BStatusNumeric v) {
        set(julyPeak, v, null);
    }
//endregion
//region July Timestamp Property

    /**
     * Slot for the {@code julyTimestamp} property.
     * July Timestamp
     * @see #getJulyTimestamp
     * @see #setJulyTimestamp
     */
    public static final Property julyTimestamp= newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code julyTimestamp} property.
     * July Timestamp
     */
    public BAbsTime getJulyTimestamp() {
        return (BAbsTime)get(julyTimestamp);
    }
    /**
     * Set the {@code julyTimestamp} property.
     * July Timestamp
     */
    public void setJulyTimestamp(BAbsTime v) {
        set(julyTimestamp, v, null);
    }
//endregion

//endregion


//region August StorageProperties

    //region August Peak Storage

    /**
     * Slot for the {@code augustPeak} property.
     * August Peak.
     * @see #getAugustPeak
     * @see #setAugustPeak
     */
    public static final Property augustPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code augustPeak} property.
     * August Peak.
     */
    public BStatusNumeric getAugustPeak() {
        return (BStatusNumeric)get(augustPeak);
    }

    /**
     * Set the {@code augustPeak} property.
     * August Peak.
     */
    public void setAugustPeak(BStatusNumeric v) {
        set(augustPeak, v, null);
    }
//endregion
//region August Timestamp Property

    /**
     * Slot for the {@code augustTimestamp} property.
     * August Timestamp
     * @see #getAugustTimestamp
     * @see #setAugustTimestamp
     */
    public static final Property augustTimestamp = newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code augustTimestamp} property.
     * August Timestamp
     */
    public BAbsTime getAugustTimestamp() {
        return (BAbsTime)get(augustTimestamp);
    }
    /**
     * Set the {@code augustTimestamp} property.
     * August Timestamp
     */
    public void setAugustTimestamp(BAbsTime v) {
        set(augustTimestamp, v, null);
    }
//endregion

//endregion


//region September StorageProperties

    //region September Peak Storage

    /**
     * Slot for the {@code septemberPeak} property.
     * September Peak.
     * @see #getSeptemberPeak
     * @see #setSeptemberPeak
     */
    public static final Property septemberPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code septemberPeak} property.
     * September Peak.
     */
    public BStatusNumeric getSeptemberPeak() {
        return (BStatusNumeric)get(septemberPeak);
    }

    /**
     * Set the {@code septemberPeak} property.
     * September Peak.
     */
    public void setSeptemberPeak(BStatusNumeric v) {
        set(septemberPeak, v, null);
    }
//endregion
//region September Timestamp Property

    /**
     * Slot for the {@code septemberTimestamp} property.
     * September Timestamp
     * @see #getSeptemberTimestamp
     * @see #setSeptemberTimestamp
     */
    public static final Property septemberTimestamp= newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code septemberTimestamp} property.
     * September Timestamp
     */
    public BAbsTime getSeptemberTimestamp() {
        return (BAbsTime)get(septemberTimestamp);
    }
    /**
     * Set the {@code septemberTimestamp} property.
     * September Timestamp
     */
    public void setSeptemberTimestamp(BAbsTime v) {
        set(septemberTimestamp, v, null);
    }
//endregion

//endregion



//region October StorageProperties

    //region October Peak Storage

    /**
     * Slot for the {@code octoberPeak} property.
     * October Peak.
     * @see #getOctoberPeak
     * @see #setOctoberPeak
     */
    public static final Property octoberPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code octoberPeak} property.
     * October Peak.
     */
    public BStatusNumeric getOctoberPeak() {
        return (BStatusNumeric)get(octoberPeak);
    }

    /**
     * Set the {@code octoberPeak} property.
     * October Peak.
     */
    public void setOctoberPeak(BStatusNumeric v) {
        set(octoberPeak, v, null);
    }
//endregion
//region October Timestamp Property

    /**
     * Slot for the {@code octoberTimestamp} property.
     * October Timestamp
     * @see #getOctoberTimestamp
     * @see #setOctoberTimestamp
     */
    public static final Property octoberTimestamp= newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code octoberTimestamp} property.
     * October Timestamp
     */
    public BAbsTime getOctoberTimestamp() {
        return (BAbsTime)get(octoberTimestamp);
    }
    /**
     * Set the {@code octoberTimestamp} property.
     * October Timestamp
     */
    public void setOctoberTimestamp(BAbsTime v) {
        set(octoberTimestamp, v, null);
    }
//endregion

//endregion


//region November StorageProperties

    //region November Peak Storage

    /**
     * Slot for the {@code novemberPeak} property.
     * November Peak.
     * @see #getNovemberPeak
     * @see #setNovemberPeak
     */
    public static final Property novemberPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code novemberPeak} property.
     * November Peak.
     */
    public BStatusNumeric getNovemberPeak() {
        return (BStatusNumeric)get(novemberPeak);
    }

    /**
     * Set the {@code novemberPeak} property.
     * November Peak.
     */
    public void setNovemberPeak(BStatusNumeric v) {
        set(novemberPeak, v, null);
    }
//endregion
//region November Timestamp Property

    /**
     * Slot for the {@code novemberTimestamp} property.
     * November Timestamp
     * @see #getNovemberTimestamp
     * @see #setNovemberTimestamp
     */
    public static final Property novemberTimestamp= newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code novemberTimestamp} property.
     * November Timestamp
     */
    public BAbsTime getNovemberTimestamp() {
        return (BAbsTime)get(novemberTimestamp);
    }
    /**
     * Set the {@code novemberTimestamp} property.
     * November Timestamp
     */
    public void setNovemberTimestamp(BAbsTime v) {
        set(novemberTimestamp, v, null);
    }
//endregion

//endregion

//region December StorageProperties

    //region December Peak Storage

    /**
     * Slot for the {@code decemberPeak} property.
     * December Peak.
     * @see #getDecemberPeak
     * @see #setDecemberPeak
     */
    public static final Property decemberPeak = newProperty(9, new BStatusNumeric(), null);

    /** Get the {@code decemberPeak} property.
     * December Peak.
     */
    public BStatusNumeric getDecemberPeak() {
        return (BStatusNumeric)get(decemberPeak);
    }

    /**
     * Set the {@code decemberPeak} property.
     * December Peak.
     */
    public void setDecemberPeak(BStatusNumeric v) {
        set(decemberPeak, v, null);
    }
//endregion
//region December Timestamp Property

    /**
     * Slot for the {@code decemberTimestamp} property.
     * December Timestamp
     * @see #getDecemberTimestamp
     * @see #setDecemberTimestamp
     */
    public static final Property decemberTimestamp= newProperty(1, BAbsTime.NULL, null);


    /** Get the {@code decemberTimestamp} property.
     * December Timestamp
     */
    public BAbsTime getDecemberTimestamp() {
        return (BAbsTime)get(decemberTimestamp);
    }
    /**
     * Set the {@code decemberTimestamp} property.
     * December Timestamp
     */
    public void setDecemberTimestamp(BAbsTime v) {
        set(decemberTimestamp, v, null);
    }
//endregion

//endregion




//region Action calculate

    /**
     * Slot for the {@code calculate} action.
     * @see #calculate()
     */
    public static final Action calculate = newAction(4, null);

    /** Invoke the {@code calculate} action. */
    public void calculate() { invoke(calculate, null, null); }

//endregion

//region Action ticketExpired

    /**
     * Slot for the {@code ticketExpired} action.
     * @see #ticketExpired()
     */
    public static final Action ticketExpired = newAction(4, null);

/** Invoke the {@code ticketExpired} action. */
    public void ticketExpired() { invoke(ticketExpired, null, null); }

//endregion


//region Action resetPeaks

    /**
     * Slot for the {@code resetPeaks} action.
     * @see #resetPeaks()
     */
    public static final Action resetPeaks = newAction(0, null);

/** Invoke the {@code resetPeaks} action. */
    public void resetPeaks() { invoke(resetPeaks, null, null); }

//endregion

//region Class Overrides

    @Override
    public Type getType() { return TYPE; }

//endregion




/*-
 BPeakTracker class
 -*/

    /** Static seed for the Niagara type system. */
    public static final Type TYPE = Sys.loadType(BPeakTracker.class);

    /** When enabled, calculates once and schedules the next period ticket. */
    @Override
    public void started() {
        // A disabled tracker neither calculates nor schedules a ticket on start. Enabling it later
        // goes through changed().
        if (!getEnabled()) {
            return;
        }
        // Records the current input into the current period's slot before the first ticket is
        // scheduled.
        calculate();
        initClockTicket();
    }

    /** Cancels the pending period ticket, if any. */
    @Override
    public void stopped() throws Exception {
        // Only initClockTicket creates a ticket, so null means nothing was ever scheduled.
        if (ticket != null) {
            ticket.cancel();
        }
    }

    /** Recalculates once the station reaches steady state. */
    public void atSteadyState() {
        // changed() ignores input changes until steady state, so this records whatever value
        // arrived during startup.
        calculate();
    }


    /** The input and all peak slots use the configured facets. */
    @Override
    public BFacets getSlotFacets(Slot slot) {
        // The input and all twelve peaks share the same facets, so stored peaks show the input's
        // units and precision.
        if (slot.equals(in)     ||
            slot.equals(januaryPeak) || slot.equals(februaryPeak) || slot.equals(marchPeak) ||
            slot.equals(aprilPeak)   || slot.equals(mayPeak)      || slot.equals(junePeak)  ||
            slot.equals(julyPeak)    || slot.equals(augustPeak)   || slot.equals(septemberPeak) ||
            slot.equals(octoberPeak) || slot.equals(novemberPeak) || slot.equals(decemberPeak)) {
            return getFacets();
        }
        else return super.getSlotFacets(slot);
    }


    /** Clock time changed - start a new ticket */
    public void clockChanged(BRelTime value) {
        // While disabled no ticket is kept, so a clock change only needs rescheduling when
        // enabled. initClockTicket cancels the old ticket itself.
        if (getEnabled()) {
            initClockTicket();
        }
    }


    /** Schedules the ticketExpired action for the start of the next period. */
    private void initClockTicket() {
        // Cancel if active 
        if (ticket != null) ticket.cancel();

        // This also updates the shared now field, which checkPeak uses as the timestamp for new
        // peaks.
        now = Clock.time();
        BMonth currentMonth = now.getMonth();
        int currentYear = now.getYear();
        int currentDay = now.getDay();
        BAbsTime firstOfMonth = null;
        BAbsTime nextMonth = null;

        // In calendar mode the next ticket is the first of the following month. For example, any
        // time in March schedules 1 April 00:00:15. Firing 15 seconds after midnight means the
        // clock already shows the new period's date when doTicketExpired calculates.
        if (getDateMode().getOrdinal()==0) {
            firstOfMonth = BAbsTime.make(currentYear, currentMonth, 1, 0, 0, 15, 0);  // Starts at 1st of the Month 00:00:15
            nextMonth = firstOfMonth.nextMonth();
        }
        else {
            // Current Date is Before the Billing Cycle Start day
            if (currentDay < getBillingCycleStartDay()) {
                // With start day 20, on 5 March the next ticket is 20 March 00:00:15. firstOfMonth
                // stays null on this path; only nextMonth is used.
                nextMonth = BAbsTime.make(currentYear, currentMonth, getBillingCycleStartDay(), 0, 0, 15, 0);
            }
            // Current Date is on or after the Billing Cycle Start day
            else {
                // Next cycle starts one month after this cycle's start day
                firstOfMonth = BAbsTime.make(currentYear, currentMonth, getBillingCycleStartDay(), 0, 0, 15, 0);
                // With start day 20, on 20 or 25 March the next ticket is 20 April 00:00:15.
                nextMonth = firstOfMonth.nextMonth();
            }
        }
        // Stored in the field so stopped() and the next reschedule can cancel it. Only one ticket
        // is meant to be pending at a time.
        ticket = Clock.schedule(this, nextMonth, ticketExpired, null);
    }


    /** Fired by the clock ticket at the start of each period. */
    public void doTicketExpired() {
        // Calculates before rescheduling so the first reading of the new period lands in its slot.
        // This also replaces any peak left in that slot from another year.
        doCalculate();
        initClockTicket();
    }


    /** Peak tracker changed */
    @Override
    public void changed(Property prop, Context context) {
        super.changed(prop, context);
        // Edits made during station startup or while the component is not running are ignored.
        // started() and atSteadyState() recalculate instead.
        if (!Sys.atSteadyState() || !isRunning()) return;

        if (prop.equals(in) && getEnabled()) {
            // Input changes with a non-valid status are not recorded as peaks.
            if (getIn().getStatus().isValid()) {
                calculate();
            }
        }
        else if (prop.equals(enabled)) {
            // Enabling schedules a fresh ticket and records the current input at once. Disabling
            // only cancels the ticket and leaves the stored peaks untouched.
            if (getEnabled()) { initClockTicket(); doCalculate(); }
            else if (ticket != null) ticket.cancel();
        }
        else if (prop.equals(dateMode)) {
            // Switching modes moves the next period boundary, so the pending ticket is replaced.
            initClockTicket();
        } else if (prop.equals(billingCycleStartDay) && getDateMode().getOrdinal() == 1) {
            // The start day only affects scheduling in billing-cycle mode.
            initClockTicket();
        }
    }


    /**
     * Routes the current input value to exactly one month slot. now is set here first because
     * checkPeak stamps updated peaks with it.
     */
    public void doCalculate() {
        now = Clock.time();
        int month = now.getMonth().getMonthOfYear();
        int year = now.getYear();
        int day = now.getDay();

        double inValue = getIn().getValue();

        if (getDateMode().getOrdinal()==0) {
            checkPeak(inValue, month, year);
        }
        else { // Billing Cycle Date System
            // Compared against the current day of month, so the start day itself belongs to the
            // new cycle.
            int billDay = getBillingCycleStartDay();
            // Previous Month is the affected month
            if (day < billDay) {
                // prevMonth crosses the year boundary. With start day 15, a reading on 10 January
                // of year Y goes to the December slot and is checked against year Y-1.
                BAbsTime prevMonth = now.prevMonth();
                checkPeak(inValue, prevMonth.getMonth().getMonthOfYear(), prevMonth.getYear());
            }
            // Current Month is the affected month
            else {
                // With start day 15, readings from 15 to 31 March go to the March slot.
                checkPeak(inValue, month, year);
            }

        }
    }



    /** Reset peaks action. */
    public void doResetPeaks() {
        // lastReset records when the peaks were zeroed and the timestamps cleared.
        now = Clock.time();
        setLastReset(now);
        // The peak structs are changed in place rather than replaced. Only the value is zeroed,
        // not the status.
        getJanuaryPeak().setValue(0);
        setJanuaryTimestamp(BAbsTime.NULL);
        getFebruaryPeak().setValue(0);
        setFebruaryTimestamp(BAbsTime.NULL);
        getMarchPeak().setValue(0);
        setMarchTimestamp(BAbsTime.NULL);
        getAprilPeak().setValue(0);
        setAprilTimestamp(BAbsTime.NULL);
        getMayPeak().setValue(0);
        setMayTimestamp(BAbsTime.NULL);
        getJunePeak().setValue(0);
        setJuneTimestamp(BAbsTime.NULL);
        getJulyPeak().setValue(0);
        setJulyTimestamp(BAbsTime.NULL);
        getAugustPeak().setValue(0);
        setAugustTimestamp(BAbsTime.NULL);
        getSeptemberPeak().setValue(0);
        setSeptemberTimestamp(BAbsTime.NULL);
        getOctoberPeak().setValue(0);
        setOctoberTimestamp(BAbsTime.NULL);
        getNovemberPeak().setValue(0);
        setNovemberTimestamp(BAbsTime.NULL);
        getDecemberPeak().setValue(0);
        setDecemberTimestamp(BAbsTime.NULL);
        // Re-records the current input straight away so the current period's slot does not sit at
        // zero until the next change.
        calculate();
    }



    /** Stores the value as the month's peak if it is higher or the stored peak is from another year. */
    private void checkPeak(double value, int monthVal, int year) {
        // monthVal is 1 for January through 12 for December. Any other number matches no case and
        // changes nothing.
        switch (monthVal) {
            case 1 :
                // The >= means a repeat of the peak value refreshes the timestamp to its latest
                // occurrence. The year test lets any value, even a lower one, replace a peak
                // stored in another year, so each slot holds only the newest year's peak for that
                // month. All twelve cases follow the same rule.
                if (value >= getJanuaryPeak().getValue() || getJanuaryTimestamp().getYear() != year) {
                    // The timestamp comes from the now field set by the caller, not from a fresh
                    // clock read.
                    getJanuaryPeak().setValue(value);
                    setJanuaryTimestamp(now);
                }
                break;

            case 2 :
                if (value >= getFebruaryPeak().getValue() || getFebruaryTimestamp().getYear() != year) {
                    getFebruaryPeak().setValue(value);
                    setFebruaryTimestamp(now);
                }
                break;

            case 3 :
                if (value >= getMarchPeak().getValue() || getMarchTimestamp().getYear() != year) {
                    getMarchPeak().setValue(value);
                    setMarchTimestamp(now);
                }
                break;

            case 4 :
                if (value >= getAprilPeak().getValue() || getAprilTimestamp().getYear() != year) {
                    getAprilPeak().setValue(value);
                    setAprilTimestamp(now);
                }
                break;

            case 5 :
                if (value >= getMayPeak().getValue() || getMayTimestamp().getYear() != year) {
                    getMayPeak().setValue(value);
                    setMayTimestamp(now);
                }
                break;

            case 6 :
                if (value >= getJunePeak().getValue() || getJuneTimestamp().getYear() != year) {
                    getJunePeak().setValue(value);
                    setJuneTimestamp(now);
                }
                break;

            case 7 :
                if (value >= getJulyPeak().getValue() || getJulyTimestamp().getYear() != year) {
                    getJulyPeak().setValue(value);
                    setJulyTimestamp(now);
                }
                break;

            case 8 :
                if (value >= getAugustPeak().getValue() || getAugustTimestamp().getYear() != year) {
                    getAugustPeak().setValue(value);
                    setAugustTimestamp(now);
                }
                break;

            case 9 :
                if (value >= getSeptemberPeak().getValue() || getSeptemberTimestamp().getYear() != year) {
                    getSeptemberPeak().setValue(value);
                    setSeptemberTimestamp(now);
                }
                break;

            case 10 :
                if (value >= getOctoberPeak().getValue() || getOctoberTimestamp().getYear() != year) {
                    getOctoberPeak().setValue(value);
                    setOctoberTimestamp(now);
                }
                break;

            case 11 :
                if (value >= getNovemberPeak().getValue() || getNovemberTimestamp().getYear() != year) {
                    getNovemberPeak().setValue(value);
                    setNovemberTimestamp(now);
                }
                break;

            case 12 :
                if (value >= getDecemberPeak().getValue() || getDecemberTimestamp().getYear() != year) {
                    getDecemberPeak().setValue(value);
                    setDecemberTimestamp(now);
                }
                break;
        }
    }




    /**
     * Index 0 is January through index 11 for December. Copies are returned so callers cannot
     * change the stored peaks.
     */
    public BStatusNumeric[] getPeaks() {
        BStatusNumeric[] peaks = new BStatusNumeric[12];
        peaks[0] = (BStatusNumeric) getJanuaryPeak().newCopy();
        peaks[1] = (BStatusNumeric) getFebruaryPeak().newCopy();
        peaks[2] = (BStatusNumeric) getMarchPeak().newCopy();
        peaks[3] = (BStatusNumeric) getAprilPeak().newCopy();
        peaks[4] = (BStatusNumeric) getMayPeak().newCopy();
        peaks[5] = (BStatusNumeric) getJunePeak().newCopy();
        peaks[6] = (BStatusNumeric) getJulyPeak().newCopy();
        peaks[7] = (BStatusNumeric) getAugustPeak().newCopy();
        peaks[8] = (BStatusNumeric) getSeptemberPeak().newCopy();
        peaks[9] = (BStatusNumeric) getOctoberPeak().newCopy();
        peaks[10] = (BStatusNumeric) getNovemberPeak().newCopy();
        peaks[11] = (BStatusNumeric) getDecemberPeak().newCopy();
        return peaks;
    }


    /**
     * Uses the same month order as getPeaks. A month that was never recorded, or was cleared by a
     * reset, holds BAbsTime.NULL.
     */
    public BAbsTime[] getTimestamps() {
        BAbsTime[] tstamps = new BAbsTime[12];
        tstamps[0] = (BAbsTime) getJanuaryTimestamp().newCopy();
        tstamps[1] = (BAbsTime) getFebruaryTimestamp().newCopy();
        tstamps[2] = (BAbsTime) getMarchTimestamp().newCopy();
        tstamps[3] = (BAbsTime) getAprilTimestamp().newCopy();
        tstamps[4] = (BAbsTime) getMayTimestamp().newCopy();
        tstamps[5] = (BAbsTime) getJuneTimestamp().newCopy();
        tstamps[6] = (BAbsTime) getJulyTimestamp().newCopy();
        tstamps[7] = (BAbsTime) getAugustTimestamp().newCopy();
        tstamps[8] = (BAbsTime) getSeptemberTimestamp().newCopy();
        tstamps[9] = (BAbsTime) getOctoberTimestamp().newCopy();
        tstamps[10] = (BAbsTime) getNovemberTimestamp().newCopy();
        tstamps[11] = (BAbsTime) getDecemberTimestamp().newCopy();
        return tstamps;
    }

    /*-
     class BPeakTracker fields
     -*/
    BAbsTime now = null;

    /**
     * The pending period ticket, null until the first initClockTicket call. Cancelling does not
     * clear the field, so it may still refer to a cancelled ticket.
     */
    Clock.Ticket ticket = null;

    public BIcon getIcon() { return icon; }
    private static final BIcon icon = BIcon.std("arrowUp.png");

}

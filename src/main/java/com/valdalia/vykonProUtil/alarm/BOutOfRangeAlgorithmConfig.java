package com.valdalia.vykonProUtil.alarm;

import javax.baja.alarm.ext.BLimitEnable;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Offnormal algorithm configuration for out of range alarms.
 */
public class BOutOfRangeAlgorithmConfig extends BOffnormalAlgorithmConfig{
    
    // -------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------
    
    
    /** Get the high alarm limit for numeric range limit checking. */
    public double getHighLimit() { return getDouble(highLimit); }
    
    /** Set the high alarm limit for numeric range limit checking. */
    public void setHighLimit(double v) { setDouble(highLimit, v, null); }
    
    /**
     * Upper limit check value.
     * @see #getHighLimit
     * @see #setHighLimit
     * @default 0
     */
    public static final Property highLimit = newProperty(0, 0.0, null);
    
    /** Get the low alarm limit for numeric range limit checking. */
    public double getLowLimit() { return getDouble(lowLimit); }
    
    /** Set the low alarm limit for numeric range limit checking. */
    public void setLowLimit(double v) { setDouble(lowLimit, v, null); }
    
    /**
     * Lower limit check value.
     * @see #getLowLimit
     * @see #setLowLimit
     * @default 0
     */
    public static final Property lowLimit = newProperty(0, 0.0, null);
    
    /** Get the deadband for the limit check. */
    public double getDeadband() { return getDouble(deadband); }
    
    /** Set the deadband for the limit check. */
    public void setDeadband(double v) { setDouble(deadband, v, null); }
    
    /**
     * Deadband used for the limit check.
     * @see #getDeadband
     * @see #setDeadband
     * @default 0
     */
    public static final Property deadband = newProperty(0, 0.0, 
        BFacets.make(BFacets.MIN, BFloat.make(0.0f)));
        
    /** Get the high limit alarm text. */
    public BFormat getHighLimitText() { return (BFormat)get(highLimitText); }
    /** Set the high limit alarm text. */
    public void setHighLimitText(BFormat v) { set(highLimitText, v, null); }
    
    /**
     * High limit text. This format string contains the text to be included in the message body for the transition 
     * to the high limit state.
     *  
     * @see #getHighLimitText
     * @see #setHighLimitText
     * @default: "%alarmData.sourceName% is at %alarmData.presentValue% which is above the high limit of %alarmData.highLimit%!"
     */
    public static final Property highLimitText = newProperty(0, BFormat.make("%alarmData.sourceName% is at %alarmData.presentValue% which is above the high limit of %alarmData.highLimit%!"), null);
    
    /** Get the low limit alarm text. */
    public BFormat getLowLimitText() { return (BFormat)get(lowLimitText); }
    /** Set the low limit alarm text. */
    public void setLowLimitText(BFormat v) { set(lowLimitText, v, null); }
    
    /**
     * Low limit text. This format string contains the text to be included in the message body for the transition 
     * to the low limit state.
     * @see #getLowLimitText
     * @see #setLowLimitText
     * @default: "%alarmData.sourceName% is at %alarmData.presentValue% which is below the low limit of %alarmData.lowLimit%!"
     */
    public static final Property lowLimitText = newProperty(0, BFormat.make("%alarmData.sourceName% is at %alarmData.presentValue% which is below the low limit of %alarmData.lowLimit%!"), null);
    

    /** Get the limit enable flags for numeric range limit checking. */
    public BLimitEnable getLimitEnable() { return (BLimitEnable)get(limitEnable); }
    
    /** Set the limit enable flags for numeric range limit checking. */
    public void setLimitEnable(BLimitEnable v) { set(limitEnable, v, null); }
    
    /**
     * Limit alarm transitions to be enabled.
     * @see #getLimitEnable
     * @see #setLimitEnable
     */
    public static final Property limitEnable = newProperty(0, new BLimitEnable(), null);
    
    
       /**
        * Settings for an out-of-range offnormal algorithm. Both limits and the deadband default to
        * 0, and the MIN facet of 0 keeps field editors from accepting a negative deadband. The
        * limit texts read alarmData fields such as sourceName, presentValue, highLimit and
        * lowLimit when formatted. limitEnable gets a fresh BLimitEnable for each instance.
        */
       @Override
    public Type getType() { return TYPE; }
    /**
     * getType must keep returning this TYPE so the framework maps instances to this class.
     */
    public static final Type TYPE = Sys.loadType(BOutOfRangeAlgorithmConfig.class);
    
}

package com.valdalia.vykonProUtil.alarm;

import javax.baja.alarm.ext.BLimitEnable;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Fault algorithm configuration for out of range faults.
 */
public class BOutOfRangeFaultAlgorithmConfig extends BFaultAlgorithmConfig {
    
    // -------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------
    
    
    /** Get the high alarm limit for numeric range limit checking. */
    public double getHighLimit() { return getDouble(highLimit); }
    
    /** Set the high alarm limit for numeric range limit checking. */
    public void setHighLimit(double v) { setDouble(highLimit, v, null); }
    
    /**
     * Limit to check for high fault condition.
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
     * Limit to check for low fault condition.
     * @see #getLowLimit
     * @see #setLowLimit
     * @default 0
     */
    public static final Property lowLimit = newProperty(0, 0.0, null);
    
    /** Get the deadband for the limit fault detection. */
    public double getDeadband() { return getDouble(deadband); }
    
    /** Set the deadband for the limit fault detection. */
    public void setDeadband(double v) { setDouble(deadband, v, null); }
    
    /**
     * Deadband used for the limit fault detection.
     * @see #getDeadband
     * @see #setDeadband
     * @default 0
     */
    public static final Property deadband = newProperty(0, 0.0, 
        BFacets.make(BFacets.MIN, BFloat.make(0.0f)));
    
    /** Get the format string for the high limit fault transition message. */
    public BFormat getHighLimitText() { return (BFormat)get(highLimitText); }
    
    /** Set the format string for the high limit fault transition message. */
    public void setHighLimitText(BFormat v) { set(highLimitText, v, null); }
    
    /**
     * High limit fault text. This format string contains the text to be included in the message body for the transition 
     * to the high limit fault state.
     *  
     * @see #getHighLimitText
     * @see #setHighLimitText
     */
    public static final Property highLimitText = newProperty(0, BFormat.DEFAULT, null);
    
    /** Get the format string for the low limit fault transition message. */
    public BFormat getLowLimitText() { return (BFormat)get(lowLimitText); }
    
    /** Set the format string for the low limit fault transition message. */
    public void setLowLimitText(BFormat v) { set(lowLimitText, v, null); }
    
    /**
     * Low limit fault text. This format string contains the text to be included in the message body for the transition 
     * to the low limit fault state.
     * @see #getLowLimitText
     * @see #setLowLimitText
     */
    public static final Property lowLimitText = newProperty(0, BFormat.DEFAULT, null);
    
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
        * Settings for an out-of-range fault algorithm. These mirror BOutOfRangeAlgorithmConfig,
        * but the high and low texts default to BFormat.DEFAULT rather than a message. Limits and
        * deadband default to 0, and the deadband facet rejects values below 0 in editors.
        */
       @Override
    public Type getType() { return TYPE; }
    /**
     * Registered type for this class; getType must return it.
     */
    public static final Type TYPE = Sys.loadType(BOutOfRangeFaultAlgorithmConfig.class);
    
}

/*
 * Holds the expected feedback value for a boolean command-failure offnormal algorithm. It is kept
 * as a station property on the common offnormal config base.
 */
package com.valdalia.vykonProUtil.alarm;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Offnormal algorithm configuration for boolean command failure alarms.
 */
public class BBooleanCommandFailureAlgorithmConfig extends BOffnormalAlgorithmConfig {
    
    // -------------------------------------------------------------------------
    // Boolean Feedback Value
    // -------------------------------------------------------------------------

    public BStatusBoolean getFeedbackValue() { return (BStatusBoolean)get(feedbackValue); }
    public void setFeedbackValue(BStatusBoolean v) { set(feedbackValue, v, null); }
    /**
     * The default is a new BStatusBoolean, built once when the class loads. No flags or facets are
     * set.
     */
    public static final Property feedbackValue = newProperty(0, new BStatusBoolean(), null);
    
    
    @Override
    public Type getType() { return TYPE; }
    /**
     * The registered type for this class, which getType returns.
     */
    public static final Type TYPE = Sys.loadType(BBooleanCommandFailureAlgorithmConfig.class);
    
}

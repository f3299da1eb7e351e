/*
 * Keeps the expected feedback value for an enum command-failure offnormal algorithm as a station
 * property.
 */
package com.valdalia.vykonProUtil.alarm;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Offnormal algorithm configuration for enum command failure alarms.
 */
public class BEnumCommandFailureAlgorithmConfig extends BOffnormalAlgorithmConfig {
    

    public BStatusEnum getFeedbackValue() { return (BStatusEnum)get(feedbackValue); }
    public void setFeedbackValue(BStatusEnum v) { set(feedbackValue, v, null); }
    /**
     * The default is a new BStatusEnum, created once at class load. No flags or facets are set.
     */
    public static final Property feedbackValue = newProperty(0, new BStatusEnum(), null);
  
  @Override
    public Type getType() { return TYPE; }
    /**
     * The registered type for this class, which getType returns.
     */
    public static final Type TYPE = Sys.loadType(BEnumCommandFailureAlgorithmConfig.class);
    
}

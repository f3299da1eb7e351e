/*
 * Holds one boolean setting for a change-of-state offnormal algorithm. It is stored as a Niagara
 * property, so it is edited and saved along with the station.
 */
package com.valdalia.vykonProUtil.alarm;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Offnormal algorithm configuration for boolean change of state alarms.
 */
public class BBooleanChangeOfStateAlgorithmConfig extends BOffnormalAlgorithmConfig {
    
    // -------------------------------------------------------------------------
    // Boolean Offnormal Alarm Values
    // -------------------------------------------------------------------------

    public boolean getAlarmValue() { return getBoolean(alarmValue); }
    public void setAlarmValue(boolean v) { setBoolean(alarmValue, v, null); }
    /**
     * Defaults to true, with no flags or facets set.
     */
    public static final Property alarmValue = newProperty(0, true, null);
    
    
    @Override
    public Type getType() { return TYPE; }
    /**
     * Registers this class with the type system, and getType returns it.
     */
    public static final Type TYPE = Sys.loadType(BBooleanChangeOfStateAlgorithmConfig.class);
    
}

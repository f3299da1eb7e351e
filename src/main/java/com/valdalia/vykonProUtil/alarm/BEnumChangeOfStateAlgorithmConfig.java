/*
 * Stores the set of enum values that count as offnormal for an enum change-of-state algorithm. It
 * is kept as a station property on the common offnormal config base.
 */
package com.valdalia.vykonProUtil.alarm;

import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Offnormal algorithm configuration for enum change of state alarms.
 */
public class BEnumChangeOfStateAlgorithmConfig extends BOffnormalAlgorithmConfig {
    
    // -------------------------------------------------------------------------
    // Enum Offnormal Alarm Values
    // -------------------------------------------------------------------------
  
    public BEnumRange getAlarmValues() { return (BEnumRange)get(alarmValues); }
    public void setAlarmValues(BEnumRange v) { set(alarmValues, v, null); }
    /**
     * Starts as BEnumRange.DEFAULT. The fieldEditor facet makes property sheets edit it with
     * alarm:EnumAlarmRangeFE.
     */
    public static final Property alarmValues = newProperty(0, BEnumRange.DEFAULT, BFacets.make("fieldEditor", "alarm:EnumAlarmRangeFE"));
    
    @Override
    public Type getType() { return TYPE; }
    /**
     * The registered type for this class, which getType returns.
     */
    public static final Type TYPE = Sys.loadType(BEnumChangeOfStateAlgorithmConfig.class);
    
}

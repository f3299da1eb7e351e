/*
 * Carries the status values that raise an offnormal alarm. BBatchAddStatusAlarmExt sets one as its
 * default offnormal config, then copies alarmValues into each new BStatusAlgorithm.
 */
package com.valdalia.vykonProUtil.alarm;

import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Offnormal algorithm configuration for status alarms.
 */
public class BStatusAlgorithmConfig extends BOffnormalAlgorithmConfig {
    
    public BStatus getAlarmValues() { return (BStatus)get(alarmValues); }
    public void setAlarmValues(BStatus v) { set(alarmValues, v, null); }
    /**
     * Defaults to BStatus.ok.
     */
    public static final Property alarmValues = newProperty(0, BStatus.ok, null);
    
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BStatusAlgorithmConfig.class);
    
}

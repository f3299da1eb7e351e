/*
 * Carries the status values that raise a fault. BBatchAddStatusAlarmExt sets one as its default
 * fault config, then copies faultValues into each new BStatusFaultAlgorithm.
 */
package com.valdalia.vykonProUtil.alarm;

import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Fault algorithm configuration for status faults.
 */
public class BStatusFaultAlgorithmConfig extends BFaultAlgorithmConfig {
    
    public BStatus getFaultValues() { return (BStatus)get(faultValues); }
    public void setFaultValues(BStatus v) { set(faultValues, v, null); }
    /**
     * Defaults to BStatus.ok.
     */
    public static final Property faultValues = newProperty(0, BStatus.ok, null);
    
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BStatusFaultAlgorithmConfig.class);
    
}

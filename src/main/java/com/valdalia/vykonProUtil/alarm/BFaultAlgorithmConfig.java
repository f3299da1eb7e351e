package com.valdalia.vykonProUtil.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * FaultAlgorithmConfig is used to facilitate configuration of the {@link javax.baja.alarm.ext.fault.BFaultAlgorithm}.
 */
public class BFaultAlgorithmConfig extends BComponent {
    
  /**
   * Base type for fault algorithm configs. It holds no properties; subclasses add the settings for
   * one fault algorithm.
   */
  @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BFaultAlgorithmConfig.class);
    
}

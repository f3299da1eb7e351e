/*
 * Stores the enum values treated as valid for an enum fault algorithm, as a station property on
 * the fault config base.
 */
package com.valdalia.vykonProUtil.alarm;

import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Fault algorithm configuration for enum points.
 */
public class BEnumFaultAlgorithmConfig extends BFaultAlgorithmConfig {
    
  public BEnumRange getValidValues() { return (BEnumRange)get(validValues); }
  public void setValidValues(BEnumRange v) { set(validValues, v, null); }
  /**
   * Starts as BEnumRange.DEFAULT and is edited through the alarm:EnumAlarmRangeFE field editor
   * named by its facet.
   */
  public static final Property validValues = newProperty(0, BEnumRange.DEFAULT, BFacets.make("fieldEditor", "alarm:EnumAlarmRangeFE"));
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumFaultAlgorithmConfig.class);
    
}

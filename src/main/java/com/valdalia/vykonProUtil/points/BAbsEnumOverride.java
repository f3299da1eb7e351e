package com.valdalia.vykonProUtil.points;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Override argument with an absolute expire time plus an enum value. doAbsOverride forwards both.
 */
public class BAbsEnumOverride
  extends BAbsOverride
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "value"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code value} property.
   * @see #getValue
   * @see #setValue
   */
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);
  
  /**
   * Get the {@code value} property.
   * @see #value
   */
  public BDynamicEnum getValue() { return (BDynamicEnum)get(value); }
  
  /**
   * Set the {@code value} property.
   * @see #value
   */
  public void setValue(BDynamicEnum v) { set(value, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsEnumOverride.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BAbsEnumOverride(BAbsTime time, BDynamicEnum value) {
    // time is the absolute end time of the override.
    setExpireTime(time);
    setValue(value);
  }
  public BAbsEnumOverride(BDynamicEnum value) {
    // The expire time defaults to now, so converting it to a duration gives zero unless it is
    // changed.
    setValue(value);
    setExpireTime(Clock.time());
  }
  public BAbsEnumOverride() {
    // The no-argument form leaves value at BDynamicEnum.DEFAULT and expires now.
    setExpireTime(Clock.time());
  }
}

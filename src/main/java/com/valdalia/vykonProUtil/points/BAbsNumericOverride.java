package com.valdalia.vykonProUtil.points;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Override argument with an absolute expire time, inherited from BAbsOverride, plus a numeric
 * value.
 */
public class BAbsNumericOverride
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
  public static final Property value = newProperty(0, 0.0, null);
  
  /**
   * Get the {@code value} property.
   * @see #value
   */
  public double getValue() { return getDouble(value); }
  
  /**
   * Set the {@code value} property.
   * @see #value
   */
  public void setValue(double v) { setDouble(value, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsNumericOverride.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BAbsNumericOverride(BAbsTime time, double value) {
    // time is an absolute end time, not a duration.
    setExpireTime(time);
    setValue(value);
  }
  public BAbsNumericOverride(double value) {
    // The expire time defaults to now, so the override has already ended unless it is changed.
    setValue(value);
    setExpireTime(Clock.time());
  }
  public BAbsNumericOverride() {
    // The no-argument form leaves value at 0.0 and expires now.
    setExpireTime(Clock.time());
  }
}

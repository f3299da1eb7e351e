package com.valdalia.vykonProUtil.points;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Override argument with an absolute expire time, inherited from BAbsOverride, plus a boolean
 * value to apply until then.
 */
public class BAbsBooleanOverride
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
  public static final Property value = newProperty(0, false, null);
  
  /**
   * Get the {@code value} property.
   * @see #value
   */
  public boolean getValue() { return getBoolean(value); }
  
  /**
   * Set the {@code value} property.
   * @see #value
   */
  public void setValue(boolean v) { setBoolean(value, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsBooleanOverride.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BAbsBooleanOverride(BAbsTime duration, boolean value) {
    // Despite its name, duration is an absolute end time and is stored as the expire time.
    setExpireTime(duration);
    setValue(value);
  }
  /**
   * The expire time defaults to now, so the override has already ended unless it is changed.
   * Turning it into a relative duration gives zero.
   */
  public BAbsBooleanOverride(boolean value) {
    setValue(value);
    setExpireTime(Clock.time());
  }
  /**
   * The no-argument form leaves value false and expires now.
   */
  public BAbsBooleanOverride() {
    setExpireTime(Clock.time());
  }
}

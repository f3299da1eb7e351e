package com.valdalia.vykonPro.history;

import com.tridium.history.BNumeric64BitTrendRecord;

import java.io.IOException;

import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.history.ext.BNumericCovHistoryExt;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BNumericCovDeltaHistoryExt is a numeric change-of-value history extension
 * that can record the change in value, or delta, between successive
 * recordings instead of the value itself.  When the current value drops
 * below the last one, the configured rollover values are used to compute
 * the delta.
 */
/*-
  class BNumericCovDeltaHistoryExt
  {
    properties
    {
      deltaLogging: boolean <flags=0x100, default=false, facets="">
      useRollover: boolean <flags=0x100, default=true, facets="">
      initialized: boolean <default=false, flags=0x45, facets="">
      lastCurrent: double <default=0, flags=0x45, facets="">
    }
  }
 -*/
public class BNumericCovDeltaHistoryExt
  extends BNumericCovHistoryExt
{
//region Properties

  //region Property "deltaLogging"

  /**
   * Slot for the {@code deltaLogging} property.
   * Enables delta logging.
   * @see #getDeltaLogging
   * @see #setDeltaLogging
   */
  public static final Property deltaLogging = newProperty(Flags.OPERATOR, false, null);
  
  /**
   * Get the {@code deltaLogging} property.
   * Enables delta logging.
   * @see #deltaLogging
   */
  public boolean getDeltaLogging() { return getBoolean(deltaLogging); }
  
  /**
   * Set the {@code deltaLogging} property.
   * Enables delta logging.
   * @see #deltaLogging
   */
  public void setDeltaLogging(boolean v) { setBoolean(deltaLogging, v, null); }

  //endregion Property "deltaLogging"

  //region Property "useRollover"

  /**
   * Slot for the {@code useRollover} property.
   * Enables proper calculation of delta in the event that rollover is observed.
   * @see #getUseRollover
   * @see #setUseRollover
   */
  public static final Property useRollover = newProperty(Flags.OPERATOR, true, null);
  
  /**
   * Get the {@code useRollover} property.
   * Enables proper calculation of delta in the event that rollover is observed.
   * @see #useRollover
   */
  public boolean getUseRollover() { return getBoolean(useRollover); }
  
  /**
   * Set the {@code useRollover} property.
   * Enables proper calculation of delta in the event that rollover is observed.
   * @see #useRollover
   */
  public void setUseRollover(boolean v) { setBoolean(useRollover, v, null); }

  //endregion Property "useRollover"

  //region Property "initialized"

  /**
   * Slot for the {@code initialized} property.
   * Whether the extension has been initialized or not.
   * @see #getInitialized
   * @see #setInitialized
   */
  public static final Property initialized = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.DEFAULT_ON_CLONE, false, null);
  
  /**
   * Get the {@code initialized} property.
   * Whether the extension has been initialized or not.
   * @see #initialized
   */
  public boolean getInitialized() { return getBoolean(initialized); }
  
  /**
   * Set the {@code initialized} property.
   * Whether the extension has been initialized or not.
   * @see #initialized
   */
  public void setInitialized(boolean v) { setBoolean(initialized, v, null); }

  //endregion Property "initialized"

  //region Property "lastCurrent"

  /**
   * Slot for the {@code lastCurrent} property.
   * The last current reading.
   * @see #getLastCurrent
   * @see #setLastCurrent
   */
  public static final Property lastCurrent = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.DEFAULT_ON_CLONE, 0.0, null);
  
  /**
   * Get the {@code lastCurrent} property.
   * The last current reading.
   * @see #lastCurrent
   */
  public double getLastCurrent() { return getDouble(lastCurrent); }
  
  /**
   * Set the {@code lastCurrent} property.
   * The last current reading.
   * @see #lastCurrent
   */
  public void setLastCurrent(double v) { setDouble(lastCurrent, v, null); }

  //endregion Property "lastCurrent"

//endregion Properties

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericCovDeltaHistoryExt.class);

//endregion Type

//region Fields

  private BNumericTrendRecord rec;

//endregion Fields

//region Life Cycle

  /**
   * Creates the trend record and initializes lastCurrent if that has not
   * been done yet.
   */
  @Override
  public void started() throws Exception
  {
    super.started();
    // 64-bit precision takes the 64-bit record type. This single record is reused: each append
    // sets it with the new timestamp, value and status.
    if (getPrecision() == 64)
    {
      rec = new BNumeric64BitTrendRecord();
    }
    else
    {
      rec = new BNumericTrendRecord();
    }
  
    // Initializing lastCurrent, if it has not been done already.
    if (!getInitialized())
    {
      // The parent point's value is taken as numeric. A non-finite value leaves the extension
      // uninitialized, and writeRecord then seeds lastCurrent from the first finite reading.
      // initialized and lastCurrent return to their defaults on clone, so a copy seeds itself
      // again.
      double current = ((BStatusNumeric) getParentPoint().getStatusValue()).getValue();
      if (Double.isInfinite(current) || Double.isNaN(current))
        return;
      
      setLastCurrent(((BStatusNumeric) getParentPoint().getStatusValue()).getValue());
      setInitialized(true);
    }
  }

  //endregion Life Cycle
  
//region Logging

/**
 * Common logging functionality.
 */
  protected void writeRecord(BAbsTime timestamp, BStatusValue out)
    throws IOException
  {
    double current = ((BStatusNumeric) out).getValue();
    if (getDeltaLogging())
    {
      // In delta mode a non-finite reading is dropped: nothing is appended and lastCurrent keeps
      // its value.
      if (Double.isInfinite(current) || Double.isNaN(current))
      return;
    
      // Initializing lastCurrent from the first valid reading, if needed.
      if (!getInitialized())
      {
        // Seeding from the current reading makes the first logged delta 0.
        setLastCurrent(current);
        setInitialized(true);
      }
      
      // Calculate the delta value.
      double delta = current - getLastCurrent();
      
      // Rollover applies only when useRollover is on and the max rollover value is specified.
      // Otherwise a drop in value logs a negative delta. Example: max 9999, min 0, last 9990,
      // current 5 gives 9999 - 9990 + 5 + 1 = 15; the +1 counts the step from max to min.
      if (getUseRollover())
      {
        // Retrieving the max and min rollover values.
        BRolloverValue maxrv = getMaxRolloverValue();
        BRolloverValue minrv = getMinRolloverValue();
        
        // If the max rollover value has been set.
        if (!maxrv.getUnspecified())
        {
          // Default min rollover value.
          double min = 0.0;
          
          // If min rollover value has been set, use it.
          if (!minrv.getUnspecified())
            min = minrv.getValue();
          
          // Checking against the last current value.
          if (current < getLastCurrent())
          {
            // Rollover could have occurred
            delta = maxrv.getValue() - getLastCurrent() + (current - min) + 1.0;
          } // if (current < getLastCurrent())
        } // if (!maxrv.getUnspecified())
      } // if (getUseRollover())
      
      // lastCurrent is updated only after the delta is worked out, because the delta needs the
      // previous value.
      setLastCurrent(current);

      append(rec.set(timestamp, delta , out.getStatus()));
    }
    else
      {
        // Outside delta mode the raw value is logged, non-finite values included. lastCurrent
        // still follows finite readings, so a later switch to delta logging measures from the
        // latest one.
        if (!Double.isInfinite(current) && !Double.isNaN(current))
          {
          setLastCurrent(current);
          }
        append(rec.set(timestamp, ((BStatusNumeric) out).getValue(), out.getStatus()));
      }
  }
//endregion Logging

}

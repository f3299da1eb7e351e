/*
 * Writes each interval sample of a numeric point either as the raw value or, when deltaLogging is
 * on, as the change since the last finite value. started chooses the record type from the
 * precision and seeds the lastCurrent baseline from the parent point. writeRecord then reads and
 * updates that baseline on every finite sample. The initialized and lastCurrent properties hold
 * this state between calls.
 */
package com.valdalia.vykonPro.history;

import com.tridium.history.BNumeric64BitTrendRecord;

import java.io.IOException;

import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.history.ext.BNumericIntervalHistoryExt;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A numeric interval history extension that also supports delta logging.
 */
public class BNumericIntervalDeltaHistoryExt extends BNumericIntervalHistoryExt
{
  public static final Property deltaLogging = newProperty(256, false, null);
  public boolean getDeltaLogging() { return getBoolean(deltaLogging); }
  public void setDeltaLogging(boolean v) { setBoolean(deltaLogging, v, null); }

  public static final Property useRollover = newProperty(256, true, null);
  public boolean getUseRollover() { return getBoolean(useRollover); }
  public void setUseRollover(boolean v) { setBoolean(useRollover, v, null); }

  public static final Property initialized = newProperty(69, false, null);
  public boolean getInitialized() { return getBoolean(initialized); }
  public void setInitialized(boolean v) { setBoolean(initialized, v, null); }

  public static final Property lastCurrent = newProperty(69, 0.0, null);
  public double getLastCurrent() { return getDouble(lastCurrent); }
  public void setLastCurrent(double v) { setDouble(lastCurrent, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericIntervalDeltaHistoryExt.class);

  /**
   * Set only in started, based on precision, and refilled by every writeRecord call; it is null
   * until started has run.
   */
  private BNumericTrendRecord rec;

  public void started()
    throws Exception
  {
    super.started();

    if (getPrecision() == 64)
    {
      this.rec = new BNumeric64BitTrendRecord();
    }
    else
    {
      this.rec = new BNumericTrendRecord();
    }

    // The baseline is seeded only once; if the parent value is NaN or infinite, initialized stays
    // false and the first finite sample in writeRecord seeds it instead.
    if (!getInitialized())
    {
      double current = ((BStatusNumeric)getParentPoint().getStatusValue()).getValue();
      if (!(Double.isInfinite(current)) && (!(Double.isNaN(current))))
      {
        setLastCurrent(((BStatusNumeric)getParentPoint().getStatusValue()).getValue());
        setInitialized(true);
      }
    }
  }

  protected void writeRecord(BAbsTime timestamp, BStatusValue out)
    throws IOException
  {
    double current = ((BStatusNumeric)out).getValue();

    if (getDeltaLogging())
    {
      // In delta mode a NaN or infinite sample writes no record and leaves lastCurrent unchanged.
      if ((Double.isInfinite(current)) || (Double.isNaN(current)))
      {
        return;
      }

      // The first finite sample only sets the baseline and writes nothing, since there is no
      // earlier value to subtract.
      if (!getInitialized())
      {
        setLastCurrent(current);
        setInitialized(true);
        return;
      }

      double delta = current - getLastCurrent();
      if (getUseRollover())
      {
        BRolloverValue maxrv = getMaxRolloverValue();
        BRolloverValue minrv = getMinRolloverValue();

        if (!(maxrv.getUnspecified()))
        {
          double minValue = 0.0;

          if (!(minrv.getUnspecified()))
          {
            minValue = minrv.getValue();
          }

          // When a maximum rollover is set, a drop in value is taken as a counter wrap. Example:
          // max 9999, min 0, last 9990, current 5 gives 9999 - 9990 + (5 - 0) + 1 = 15. Without a
          // maximum, the same drop gives a negative delta.
          if (current < getLastCurrent())
          {
            delta = maxrv.getValue() - getLastCurrent() + (current - minValue) + 1.0;
          }

        }

      }

      setLastCurrent(current);

      append(this.rec.set(timestamp, delta, ((BStatusNumeric)out).getStatus()));
    }
    else
    {
      // The baseline keeps tracking finite values outside delta mode too, so if deltaLogging is
      // turned on later while initialized is true, the next delta is taken from a recent value.
      if ((!(Double.isInfinite(current))) && (!(Double.isNaN(current))))
      {
        setLastCurrent(current);
      }

      append(this.rec.set(timestamp, ((BStatusNumeric)out).getValue(), ((BStatusNumeric)out).getStatus()));
    }
  }
}

/*
 * Counts state changes in a series of boolean samples as a BQL aggregator: each aggregate call
 * feeds one sample and commit returns the running count. The first sample only seeds the
 * remembered state, so each change is counted against the sample before it. The two-argument
 * overloads count only the changes that land on the given state.
 */
package com.valdalia.vykonPro.bql;

import javax.baja.bql.BIAggregator;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BLong;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

// -----------------
// Cycles
// -----------------

public class BCycles extends BObject implements BIAggregator {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCycles.class);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////  

  public void aggregate(BBoolean value)
  {
    aggregate(value.getBoolean());
  }

  /**
   * Example: the samples true, false, true give 2, while a single sample or no sample gives 0.
   */
  public void aggregate(boolean value)
  {
    if (!initialized)
    {
      currentState = value;
      initialized = true;
    }
    else
    {
      if (currentState != value)
        cycles++;
      currentState = value;
    }
  }

  public void aggregate(BBoolean state, BBoolean value)
  {
    aggregate(state.getBoolean(), value.getBoolean());
  }

  public void aggregate(boolean state, boolean value)
  {
    if (!initialized)
    {
      currentState = value;
      initialized = true;
    }
    else
    {
      // Example with state true: the samples false, true, false, true give 2, since only the moves
      // onto true are counted.
      if (currentState != value && value == state)
        cycles++;
      currentState = value;
    }
  }

  public BLong commit()
  {
    return BLong.make(cycles);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private long cycles = 0;
  private boolean currentState;
  /**
   * Stays false until the first sample, so currentState is never compared before it holds a real
   * value.
   */
  private boolean initialized = false;

}

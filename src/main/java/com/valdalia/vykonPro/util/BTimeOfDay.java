/*
 * Struct wrapping one BTimeRange. Both constructors give the struct a fresh range instance; the
 * second one copies the start and end of the range passed in.
 */
package com.valdalia.vykonPro.util;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTimeRange;

public class BTimeOfDay
  extends BStruct
{
public BTimeRange getTimeRange() { return (BTimeRange)get(timeRange); }
public void setTimeRange(BTimeRange v) { set(timeRange, v, null); }
public static final Property timeRange = newProperty(0, new BTimeRange(), null);

  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BTimeOfDay.class);

  //endregion Type
 
  public BTimeOfDay()
  {
    // A new empty range is set for each instance instead of the property's default value.
    setTimeRange(new BTimeRange( ));
  }
  
  public BTimeOfDay(BTimeRange tr)
  {
    // Only start and end are carried over into a new range, so the struct never holds the argument
    // instance itself.
    setTimeRange(new BTimeRange(tr.getStartTime(), tr.getEndTime()));
  }

}

// Stand-in for the Niagara host: the intervals a series can be quantized to.
package com.tridium.seriestransform.interval;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSeriesIntervalEnum extends BFrozenEnum
{
  public static final BSeriesIntervalEnum none = new BSeriesIntervalEnum(0);
  public static final BSeriesIntervalEnum fiveMinutes = new BSeriesIntervalEnum(1);
  public static final BSeriesIntervalEnum fifteenMinutes = new BSeriesIntervalEnum(2);
  public static final BSeriesIntervalEnum hour = new BSeriesIntervalEnum(3);
  public static final BSeriesIntervalEnum day = new BSeriesIntervalEnum(4);
  public static final BSeriesIntervalEnum month = new BSeriesIntervalEnum(5);
  public static final BSeriesIntervalEnum DEFAULT = none;

  private BSeriesIntervalEnum(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BSeriesIntervalEnum.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a quantization interval; floors a time to the start of its interval (local time).
package com.tridium.seriestransform.interval;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSeriesInterval extends BSimple
{
  public static final BSeriesInterval DEFAULT = new BSeriesInterval(BSeriesIntervalEnum.none);

  public static BSeriesInterval make(BSeriesIntervalEnum desc) { return desc == BSeriesIntervalEnum.none ? DEFAULT : new BSeriesInterval(desc); }

  private BSeriesInterval(BSeriesIntervalEnum desc) { this.desc = desc; }

  public BSeriesIntervalEnum getDesc() { return desc; }

  public long floor(long millis)
  {
    ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
    switch (desc.getTag())
    {
      case "fiveMinutes": t = t.truncatedTo(ChronoUnit.MINUTES).withMinute(t.getMinute() / 5 * 5); break;
      case "fifteenMinutes": t = t.truncatedTo(ChronoUnit.MINUTES).withMinute(t.getMinute() / 15 * 15); break;
      case "hour": t = t.truncatedTo(ChronoUnit.HOURS); break;
      case "day": t = t.truncatedTo(ChronoUnit.DAYS); break;
      case "month": t = t.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1); break;
      default: return millis;
    }
    return t.toInstant().toEpochMilli();
  }

  public boolean equals(Object o) { return o instanceof BSeriesInterval && ((BSeriesInterval)o).desc == desc; }
  public int hashCode() { return desc.getOrdinal(); }

  public String encodeToString() { return desc.getTag(); }
  public BObject decodeFromString(String s) throws IOException { return make((BSeriesIntervalEnum)BSeriesIntervalEnum.none.decodeFromString(s)); }

  private final BSeriesIntervalEnum desc;

  public static final Type TYPE = Sys.loadType(BSeriesInterval.class);
  public Type getType() { return TYPE; }
}

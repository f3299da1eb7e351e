// Stand-in for the Niagara host: a time range, either fixed (start/end) or named relative to now (today, lastMonth...).
package com.tridium.bql.util;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDynamicTimeRange extends BSimple
{
  public static BDynamicTimeRange make(BAbsTime start, BAbsTime end) { return new BDynamicTimeRange("timeRange", start, end); }

  public static BDynamicTimeRange make(String period)
  {
    if (!PERIODS.contains(";" + period + ";")) throw new IllegalArgumentException("Unknown period " + period);
    return new BDynamicTimeRange(period, BAbsTime.NULL, BAbsTime.NULL);
  }

  public static BDynamicTimeRange make(BDynamicTimeRangeType type) { return make(type.getTag()); }

  private BDynamicTimeRange(String period, BAbsTime start, BAbsTime end) { this.period = period; this.start = start; this.end = end; }

  public String getPeriod() { return period; }
  public BDynamicTimeRangeType getRangeType() { return (BDynamicTimeRangeType)BDynamicTimeRangeType.DEFAULT.getRange().get(period); }

  public BAbsTime getStartTime() { return getStartTime(BAbsTime.now()); }
  public BAbsTime getEndTime() { return getEndTime(BAbsTime.now()); }
  public BAbsTime getStartTime(BAbsTime now) { return period.equals("timeRange") ? start : bound(now, true); }
  public BAbsTime getEndTime(BAbsTime now) { return period.equals("timeRange") ? end : bound(now, false); }

  /** Start or end of the named period around now (end is exclusive: the start of the next period, or now for "to date"). */
  private BAbsTime bound(BAbsTime now, boolean first)
  {
    ZoneId z = ZoneId.systemDefault();
    ZonedDateTime t = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(now.getMillis()), z);
    LocalDate d = t.toLocalDate();
    LocalDate week = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
    LocalDate s, e;
    switch (period)
    {
      case "today": s = d; e = d.plusDays(1); break;
      case "last24Hours": return first ? now.subtract(javax.baja.sys.BRelTime.makeHours(24)) : now;
      case "yesterday": s = d.minusDays(1); e = d; break;
      case "last7Days": s = d.minusDays(7); e = d; break;
      case "weekToDate": s = week; e = null; break;
      case "lastWeek": s = week.minusWeeks(1); e = week; break;
      case "monthToDate": s = d.withDayOfMonth(1); e = null; break;
      case "lastMonth": s = d.withDayOfMonth(1).minusMonths(1); e = d.withDayOfMonth(1); break;
      case "yearToDate": s = d.withDayOfYear(1); e = null; break;
      case "lastYear": s = d.withDayOfYear(1).minusYears(1); e = d.withDayOfYear(1); break;
      default: return BAbsTime.NULL;
    }
    LocalDate r = first ? s : e;
    if (r == null) return now;
    return BAbsTime.make(r.atStartOfDay(z).toInstant().toEpochMilli());
  }

  public String encodeToString() throws IOException
  {
    if (!period.equals("timeRange")) return period;
    return "timeRange;start=" + start.encodeToString() + ";end=" + end.encodeToString();
  }

  /** The range as history ord parameters: period=<name>, or period=timeRange;start=…;end=…. */
  public String toOrdParams() throws IOException { return "period=" + encodeToString(); }

  public BObject decodeFromString(String s) throws IOException
  {
    if (!s.startsWith("timeRange")) return make(s.trim());
    BAbsTime a = BAbsTime.NULL, b = BAbsTime.NULL;
    for (String p : s.split(";"))
    {
      if (p.startsWith("start=")) a = (BAbsTime)BAbsTime.NULL.decodeFromString(p.substring(6));
      if (p.startsWith("end=")) b = (BAbsTime)BAbsTime.NULL.decodeFromString(p.substring(4));
    }
    return make(a, b);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof BDynamicTimeRange)) return false;
    BDynamicTimeRange r = (BDynamicTimeRange)o;
    return r.period.equals(period) && r.start.equals(start) && r.end.equals(end);
  }

  public int hashCode() { return period.hashCode() ^ start.hashCode() ^ end.hashCode(); }

  private static final String PERIODS = ";today;last24Hours;yesterday;weekToDate;lastWeek;last7Days;monthToDate;lastMonth;yearToDate;lastYear;timeRange;";

  private final String period;
  private final BAbsTime start;
  private final BAbsTime end;

  public static final BDynamicTimeRange DEFAULT = make("today");
  public static final Type TYPE = Sys.loadType(BDynamicTimeRange.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: an absolute time (millis since the epoch) in the JVM's default time zone.
package javax.baja.sys;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BAbsTime extends BSimple
{
  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;
  public static final BAbsTime END_OF_TIME = new BAbsTime(Long.MAX_VALUE);

  public static BAbsTime make() { return Clock.time(); }
  public static BAbsTime now() { return Clock.time(); }

  public static BAbsTime make(long millis)
  {
    if (millis == 0) return NULL;
    if (millis == Long.MAX_VALUE) return END_OF_TIME;
    return new BAbsTime(millis);
  }

  public static BAbsTime make(BAbsTime date, BTime time)
  {
    return of(date.zdt().toLocalDate().atTime(LocalTime.ofNanoOfDay(time.getTimeOfDayMillis() * 1000000L)));
  }

  public static BAbsTime make(int year, BMonth month, int day)
  {
    return make(year, month, day, 0, 0, 0, 0);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis)
  {
    return of(LocalDateTime.of(year, month.getOrdinal() + 1, day, hour, min, sec, millis * 1000000));
  }

  private static BAbsTime of(LocalDateTime t) { return make(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); }
  private static BAbsTime of(ZonedDateTime t) { return make(t.toInstant().toEpochMilli()); }

  private BAbsTime(long millis) { this.millis = millis; }

  /**
   * Every calendar field is read in the JVM's default zone, unlike Niagara, where a BAbsTime
   * carries its own time zone and reads its fields in that zone.
   */
  private ZonedDateTime zdt() { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()); }

  public long getMillis() { return millis; }
  public int getYear() { return zdt().getYear(); }
  public BMonth getMonth() { return BMonth.make(zdt().getMonthValue() - 1); }
  public int getDay() { return zdt().getDayOfMonth(); }
  public int getHour() { return zdt().getHour(); }
  public int getMinute() { return zdt().getMinute(); }
  public int getDayOfYear() { return zdt().getDayOfYear(); }
  public BWeekday getWeekday() { return BWeekday.make(zdt().getDayOfWeek().getValue() % 7); }
  public long getTimeOfDayMillis() { return zdt().toLocalTime().toNanoOfDay() / 1000000L; }

  public BAbsTime add(BRelTime r) { return make(millis + r.getMillis()); }
  public BAbsTime subtract(BRelTime r) { return make(millis - r.getMillis()); }
  /** The time from this to the given time (positive when t is later). */
  public BRelTime delta(BAbsTime t) { return BRelTime.make(t.millis - millis); }
  public boolean isAfter(BAbsTime t) { return millis > t.millis; }
  public boolean isBefore(BAbsTime t) { return millis < t.millis; }

  public BAbsTime nextDay() { return of(zdt().plusDays(1)); }
  public BAbsTime nextMonth() { return of(zdt().plusMonths(1)); }
  public BAbsTime prevMonth() { return of(zdt().minusMonths(1)); }
  public BAbsTime prevYear() { return of(zdt().minusYears(1)); }
  /** The same time of day on the next given weekday, strictly after this day. */
  public BAbsTime next(BWeekday d) { return of(zdt().with(TemporalAdjusters.next(dayOfWeek(d)))); }
  /** The same time of day on the previous given weekday, strictly before this day. */
  public BAbsTime prev(BWeekday d) { return of(zdt().with(TemporalAdjusters.previous(dayOfWeek(d)))); }

  private static DayOfWeek dayOfWeek(BWeekday d) { return DayOfWeek.of(d.getOrdinal() == 0 ? 7 : d.getOrdinal()); }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  public String toString() { return toString(null); }

  public String toString(Context cx)
  {
    if (this == NULL) return "null";
    boolean date = facet(cx, "showDate", true), time = facet(cx, "showTime", true);
    String p = "";
    if (date) p = "dd-MMM-yy";
    if (time)
    {
      String t = facet(cx, "showSeconds", true) ? (facet(cx, "showMilliseconds", false) ? "h:mm:ss.SSS" : "h:mm:ss") : "h:mm";
      p += (date ? " " : "") + t + " a";
    }
    p += (p.isEmpty() ? "" : " ") + "z";
    return DateTimeFormatter.ofPattern(p, Locale.ENGLISH).format(zdt());
  }

  public String toDateString(Context cx)
  {
    return this == NULL ? "null" : DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.ENGLISH).format(zdt());
  }

  /** Reads a boolean facet (a BBoolean) from the context, or gives the default. */
  static boolean facet(Context cx, String key, boolean def)
  {
    BFacets f = cx == null ? null : cx.getFacets();
    BObject v = f == null ? null : f.get(key);
    return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def;
  }

  public String encodeToString()
  {
    if (this == NULL) return "null";
    ZonedDateTime z = zdt();
    int off = z.getOffset().getTotalSeconds() / 60;
    String zone = off == 0 ? "Z" : String.format("%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60);
    return String.format("%04d-%02d-%02dT%02d:%02d:%02d.%03d%s", z.getYear(), z.getMonthValue(), z.getDayOfMonth(),
      z.getHour(), z.getMinute(), z.getSecond(), z.getNano() / 1000000, zone);
  }

  public BObject decodeFromString(String s) throws IOException
  {
    s = s.trim();
    if (s.equals("null")) return NULL;
    Matcher m = ISO.matcher(s);
    if (!m.matches()) throw new IOException("Invalid abstime: " + s);
    try
    {
      LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
      LocalTime t = LocalTime.MIDNIGHT;
      if (m.group(4) != null)
      {
        String ms = m.group(7) == null ? "0" : (m.group(7) + "00").substring(0, 3);
        t = LocalTime.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
          m.group(6) == null ? 0 : Integer.parseInt(m.group(6)), Integer.parseInt(ms) * 1000000);
      }
      String z = m.group(8);
      if (z == null) return of(d.atTime(t));
      return make(d.atTime(t).toInstant(z.equals("Z") ? ZoneOffset.UTC : ZoneOffset.of(z)).toEpochMilli());
    }
    catch (RuntimeException e)
    {
      throw new IOException("Invalid abstime: " + s);
    }
  }

  private static final Pattern ISO = Pattern.compile(
    "(-?\\d{4,})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,3}))?)?)?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?");

  public static final Type TYPE = Sys.loadType(BAbsTime.class);
  public Type getType() { return TYPE; }

  private final long millis;
}

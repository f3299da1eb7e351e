// Stand-in for the Niagara host: a relative time (a duration in millis).
package javax.baja.sys;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BRelTime extends BSimple
{
  public static final BRelTime DEFAULT = new BRelTime(0);

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return make(s * SEC); }
  public static BRelTime makeMinutes(int m) { return make(m * MIN); }
  public static BRelTime makeHours(int h) { return make(h * HOUR); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public int getMinutes() { return (int)(millis / MIN); }
  public int getDaysPart() { return (int)(millis / DAY); }
  public int getHoursPart() { return (int)(millis % DAY / HOUR); }
  public int getMinutesPart() { return (int)(millis % HOUR / MIN); }

  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  public String toString() { return toString(null); }

  /** Like "1d 02h 30m 05s"; facets showSeconds (default true) and showMilliseconds (default false). */
  public String toString(Context cx)
  {
    long a = Math.abs(millis);
    StringBuilder s = new StringBuilder(millis < 0 ? "-" : "");
    if (a >= DAY) s.append(a / DAY).append("d ");
    s.append(String.format("%02dh %02dm", a % DAY / HOUR, a % HOUR / MIN));
    if (BAbsTime.facet(cx, "showSeconds", true))
    {
      s.append(String.format(" %02d", a % MIN / SEC));
      if (BAbsTime.facet(cx, "showMilliseconds", false)) s.append(String.format(".%03d", a % SEC));
      s.append('s');
    }
    return s.toString();
  }

  public String encodeToString() { return Long.toString(millis); }

  /** Plain millis, or amounts with units: "500ms", "90s", "15m", "2h", "3d", "1h 30m", "-5m". */
  public BObject decodeFromString(String s) throws IOException
  {
    String t = s.trim();
    boolean neg = t.startsWith("-");
    if (neg) t = t.substring(1).trim();
    if (t.matches("\\d+")) return make(neg ? -Long.parseLong(t) : Long.parseLong(t));
    Matcher m = PART.matcher(t);
    long total = 0;
    int at = 0;
    while (at < t.length() && m.find(at) && m.start() == at)
    {
      String u = m.group(2);
      double n = Double.parseDouble(m.group(1));
      long unit = u.equals("ms") ? 1 : u.equals("s") ? SEC : u.equals("m") ? MIN : u.equals("h") ? HOUR : DAY;
      total += Math.round(n * unit);
      at = m.end();
    }
    if (at == 0 || at < t.length()) throw new IOException("Invalid reltime: " + s);
    return make(neg ? -total : total);
  }

  private static final Pattern PART = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(ms|s|m|h|d)\\s*");
  private static final long SEC = 1000L, MIN = 60000L, HOUR = 3600000L, DAY = 86400000L;

  public static final Type TYPE = Sys.loadType(BRelTime.class);
  public Type getType() { return TYPE; }

  private final long millis;
}

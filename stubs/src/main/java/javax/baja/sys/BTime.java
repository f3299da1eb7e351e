// Stand-in for the Niagara host: a time of day (hour, minute, second, millisecond).
package javax.baja.sys;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BTime extends BSimple
{
  public static final BTime MIDNIGHT = new BTime(0);
  public static final BTime DEFAULT = MIDNIGHT;

  public static BTime make(int hour, int min, int sec) { return make(hour, min, sec, 0); }

  public static BTime make(int hour, int min, int sec, int millis)
  {
    if (hour < 0 || hour > 23 || min < 0 || min > 59 || sec < 0 || sec > 59 || millis < 0 || millis > 999)
      throw new IllegalArgumentException("Invalid time " + hour + ":" + min + ":" + sec + "." + millis);
    return make(((hour * 60L + min) * 60 + sec) * 1000 + millis);
  }

  /** The time of day that lies the given duration after midnight (wrapping past a day). */
  public static BTime make(BRelTime r) { return make(Math.floorMod(r.getMillis(), DAY)); }

  private static BTime make(long millis) { return millis == 0 ? MIDNIGHT : new BTime(millis); }

  private BTime(long millis) { this.millis = millis; }

  public long getTimeOfDayMillis() { return millis; }

  public boolean equals(Object o) { return o instanceof BTime && ((BTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  public String encodeToString()
  {
    return String.format("%02d:%02d:%02d.%03d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
  }

  public BObject decodeFromString(String s) throws IOException
  {
    Matcher m = TEXT.matcher(s.trim());
    if (!m.matches()) throw new IOException("Invalid time: " + s);
    try
    {
      return make(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
        m.group(3) == null ? 0 : Integer.parseInt(m.group(3)),
        m.group(4) == null ? 0 : Integer.parseInt((m.group(4) + "00").substring(0, 3)));
    }
    catch (IllegalArgumentException e)
    {
      throw new IOException("Invalid time: " + s);
    }
  }

  private static final Pattern TEXT = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,3}))?)?");
  private static final long DAY = 86400000L;

  public static final Type TYPE = Sys.loadType(BTime.class);
  public Type getType() { return TYPE; }

  private final long millis;
}

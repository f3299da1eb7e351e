// Stand-in for the Niagara host: how often a history collects, or irregular (on change).
package javax.baja.history;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCollectionInterval extends BSimple
{
  public static final BCollectionInterval IRREGULAR = new BCollectionInterval(BRelTime.DEFAULT);
  public static final BCollectionInterval DEFAULT = IRREGULAR;

  public static BCollectionInterval make(BRelTime interval) { return interval.getMillis() <= 0 ? IRREGULAR : new BCollectionInterval(interval); }

  private BCollectionInterval(BRelTime interval) { this.interval = interval; }

  public boolean isIrregular() { return this == IRREGULAR; }
  public BRelTime getInterval() { return interval; }

  public String encodeToString() { return isIrregular() ? "irregular" : interval.encodeToString(); }
  public BObject decodeFromString(String s) throws IOException
  {
    return s.trim().equals("irregular") ? IRREGULAR : make((BRelTime)BRelTime.DEFAULT.decodeFromString(s));
  }

  public String toString() { return isIrregular() ? "irregular" : interval.toString(); }
  public boolean equals(Object o) { return o instanceof BCollectionInterval && ((BCollectionInterval)o).interval.equals(interval); }
  public int hashCode() { return interval.hashCode(); }

  private final BRelTime interval;

  public static final Type TYPE = Sys.loadType(BCollectionInterval.class);
  public Type getType() { return TYPE; }
}

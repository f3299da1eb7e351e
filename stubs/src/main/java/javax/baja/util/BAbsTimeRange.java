// Stand-in for the Niagara host: a fixed range of absolute times.
package javax.baja.util;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAbsTimeRange extends BObject
{
  public BAbsTimeRange() { this(BAbsTime.NULL, BAbsTime.NULL); }
  public BAbsTimeRange(BAbsTime start, BAbsTime end) { this.start = start; this.end = end; }

  public BAbsTime getStartTime() { return start; }
  public BAbsTime getEndTime() { return end; }
  public String toString() { return start + " - " + end; }

  private final BAbsTime start;
  private final BAbsTime end;

  public static final Type TYPE = Sys.loadType(BAbsTimeRange.class);
  public Type getType() { return TYPE; }
}

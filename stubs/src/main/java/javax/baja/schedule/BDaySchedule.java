// Stand-in for the Niagara host: the time schedules (child components) of one day.
package javax.baja.schedule;

import java.util.Arrays;
import java.util.Comparator;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDaySchedule extends BAbstractSchedule
{
  /** The time schedules by start time. */
  public BTimeSchedule[] getTimesInOrder()
  {
    BTimeSchedule[] r = getChildren(BTimeSchedule.class);
    Arrays.sort(r, Comparator.comparingLong(t -> t.getStart().getTimeOfDayMillis()));
    return r;
  }

  public static final Type TYPE = Sys.loadType(BDaySchedule.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: the seven daily schedules of a week, sunday to saturday.
package javax.baja.schedule;

import javax.baja.sys.BEnumSet;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWeekSchedule extends BAbstractSchedule
{
  public static final Property sunday = newProperty(0, new BDailySchedule(), null);
  public static final Property monday = newProperty(0, new BDailySchedule(), null);
  public static final Property tuesday = newProperty(0, new BDailySchedule(), null);
  public static final Property wednesday = newProperty(0, new BDailySchedule(), null);
  public static final Property thursday = newProperty(0, new BDailySchedule(), null);
  public static final Property friday = newProperty(0, new BDailySchedule(), null);
  public static final Property saturday = newProperty(0, new BDailySchedule(), null);

  /** Each daily schedule applies to its own weekday. */
  public BWeekSchedule()
  {
    for (int i = 0; i < 7; i++) ((BDailySchedule)get(BWeekday.make(i).getTag())).getDays().set(BWeekdaySchedule.set, BEnumSet.make(new int[] { i }));
  }

  /** The daily schedules from the first day of the week on. */
  public BDailySchedule[] schedulesInOrder(Context cx)
  {
    BDailySchedule[] r = new BDailySchedule[7];
    int first = BWeekday.getFirstDayOfWeek(cx).getOrdinal();
    for (int i = 0; i < 7; i++) r[i] = (BDailySchedule)get(BWeekday.make((first + i) % 7).getTag());
    return r;
  }

  public static final Type TYPE = Sys.loadType(BWeekSchedule.class);
  public Type getType() { return TYPE; }
}

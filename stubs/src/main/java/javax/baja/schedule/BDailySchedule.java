// Stand-in for the Niagara host: a day schedule with the weekdays it applies to.
package javax.baja.schedule;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDailySchedule extends BAbstractSchedule
{
  public static final Property days = newProperty(0, new BWeekdaySchedule(), null);
  public static final Property day = newProperty(0, new BDaySchedule(), null);

  public BWeekdaySchedule getDays() { return (BWeekdaySchedule)get(days); }
  public BDaySchedule getDay() { return (BDaySchedule)get(day); }

  public static final Type TYPE = Sys.loadType(BDailySchedule.class);
  public Type getType() { return TYPE; }
}

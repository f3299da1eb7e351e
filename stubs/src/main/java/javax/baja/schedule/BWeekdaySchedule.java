// Stand-in for the Niagara host: a schedule of the weekdays (ordinals, sunday 0) in its set.
package javax.baja.schedule;

import javax.baja.sys.BEnumSet;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWeekdaySchedule extends BAbstractSchedule
{
  public static final Property set = newProperty(0, BEnumSet.DEFAULT, null);

  public BEnumSet getSet() { return (BEnumSet)get(set); }

  public static final Type TYPE = Sys.loadType(BWeekdaySchedule.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a weekly schedule, its facets and its week of day schedules.
package javax.baja.schedule;

import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWeeklySchedule extends BAbstractSchedule
{
  public static final Property facets = newProperty(0, BFacets.makeBoolean(), null);
  public static final Property week = newProperty(0, new BWeekSchedule(), null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public BWeekSchedule getWeek() { return (BWeekSchedule)get(week); }

  public static final Type TYPE = Sys.loadType(BWeeklySchedule.class);
  public Type getType() { return TYPE; }
}

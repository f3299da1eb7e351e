// Stand-in for the Niagara host: one period of a day, start to finish, with the value it gives.
package javax.baja.schedule;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTimeSchedule extends BAbstractSchedule
{
  public static final Property start = newProperty(0, BTime.MIDNIGHT, null);
  public static final Property finish = newProperty(0, BTime.MIDNIGHT, null);
  public static final Property effectiveValue = newProperty(0, new BStatusBoolean(true), null);

  public BTime getStart() { return (BTime)get(start); }
  public BTime getFinish() { return (BTime)get(finish); }
  public BStatusValue getEffectiveValue() { return (BStatusValue)get(effectiveValue); }

  public static final Type TYPE = Sys.loadType(BTimeSchedule.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a schedule component, part of a tree of schedules under a weekly schedule.
package javax.baja.schedule;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractSchedule extends BComponent
{
  /** The topmost schedule above (or this one). */
  public BAbstractSchedule getRootSchedule()
  {
    BAbstractSchedule r = this;
    for (BComplex p = getParent(); p instanceof BAbstractSchedule; p = p.getParent()) r = (BAbstractSchedule)p;
    return r;
  }

  public static final Type TYPE = Sys.loadType(BAbstractSchedule.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: when a history collects.
package javax.baja.history.ext;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BActivePeriod extends BStruct
{
  public abstract boolean isActive(BAbsTime t);

  public static final Type TYPE = Sys.loadType(BActivePeriod.class);
}

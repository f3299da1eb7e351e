// Stand-in for the Niagara host: a fault algorithm; this base one never faults.
package javax.baja.alarm.ext;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFaultAlgorithm extends BAlarmAlgorithm
{
  public boolean isFault(BStatusValue out) { return false; }

  public static final Type TYPE = Sys.loadType(BFaultAlgorithm.class);
  public Type getType() { return TYPE; }
}

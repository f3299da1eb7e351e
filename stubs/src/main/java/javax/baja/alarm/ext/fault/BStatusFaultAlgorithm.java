// Stand-in for the Niagara host: fault while the value's status has any of the fault status bits.
package javax.baja.alarm.ext.fault;

import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusFaultAlgorithm extends BFaultAlgorithm
{
  public static final Property faultValues = newProperty(0, BStatus.ok, null);

  public void setFaultValues(BStatus v) { set(faultValues, v, null); }

  public boolean isFault(BStatusValue out) { return (out.getStatus().getBits() & ((BStatus)get(faultValues)).getBits()) != 0; }

  public static final Type TYPE = Sys.loadType(BStatusFaultAlgorithm.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: fault while an enum value is not one of the valid values (none listed: never).
package javax.baja.alarm.ext.fault;

import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumFaultAlgorithm extends BFaultAlgorithm
{
  public static final Property validValues = newProperty(0, BEnumRange.DEFAULT, null);

  public void setValidValues(BEnumRange v) { set(validValues, v, null); }

  public boolean isFault(BStatusValue out)
  {
    BEnumRange r = (BEnumRange)get(validValues);
    return out instanceof BStatusEnum && r.getOrdinals().length > 0 && java.util.Arrays.stream(r.getOrdinals()).noneMatch(o -> o == ((BStatusEnum)out).getValue().getOrdinal());
  }

  public static final Type TYPE = Sys.loadType(BEnumFaultAlgorithm.class);
  public Type getType() { return TYPE; }
}

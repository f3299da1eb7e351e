// Stand-in for the Niagara host: the default conversions a link applies between status values and simples.
package standin;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BNumber;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;

public final class Convert
{
  private Convert() {}

  /** The value carried over into the form of the target, or null when no conversion fits. */
  public static BValue convert(BValue from, BValue to)
  {
    BStatus status = from instanceof BStatusValue ? ((BStatusValue)from).getStatus() : BStatus.ok;
    BValue v = from instanceof BStatusValue ? ((BStatusValue)from).getValueValue() : from;
    BValue r = simple(v, to instanceof BStatusValue ? ((BStatusValue)to).getValueValue() : to);
    if (r == null || !(to instanceof BStatusValue)) return r;
    BStatusValue sv = (BStatusValue)to.newCopy();
    sv.setValueValue(r);
    sv.setStatus(status);
    return sv;
  }

  private static BValue simple(BValue v, BValue to)
  {
    if (to.getType() == v.getType()) return v;
    double d = v instanceof BNumber ? ((BNumber)v).getDouble() : v instanceof BBoolean ? (((BBoolean)v).getBoolean() ? 1 : 0)
      : v instanceof BEnum ? ((BEnum)v).getOrdinal() : Double.NaN;
    if (to instanceof BString) return BString.make(v.toString());
    if (Double.isNaN(d) && !(v instanceof BNumber)) return null;
    if (to instanceof BDouble) return BDouble.make(d);
    if (to instanceof BBoolean) return BBoolean.make(d != 0);
    if (to instanceof BEnum) return BDynamicEnum.make((int)d);
    if (to instanceof BNumber) return BDouble.make(d);
    return null;
  }

}

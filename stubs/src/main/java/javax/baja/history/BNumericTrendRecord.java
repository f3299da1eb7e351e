// Stand-in for the Niagara host: a trend record of a number.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericTrendRecord extends BTrendRecord
{
  public static final Property value = newProperty(0, 0.0, null);

  public void setValue(double v) { setDouble(value, v, null); }

  /** Fills this record (history extensions reuse one record; the database keeps a copy). */
  public BNumericTrendRecord set(BAbsTime t, double v, BStatus s)
  {
    setTimestamp(t);
    setValue(v);
    set(status, s, null);
    return this;
  }

  public static final Type TYPE = Sys.loadType(BNumericTrendRecord.class);
  public Type getType() { return TYPE; }
}

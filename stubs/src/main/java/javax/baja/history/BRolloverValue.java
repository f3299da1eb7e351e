// Stand-in for the Niagara host: the value at which a totalizing counter rolls over, or unspecified.
package javax.baja.history;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BRolloverValue extends BSimple
{
  public static final BRolloverValue UNSPECIFIED = new BRolloverValue(0);
  public static final BRolloverValue DEFAULT = UNSPECIFIED;

  public static BRolloverValue make(double v) { return new BRolloverValue(v); }

  private BRolloverValue(double v) { this.value = v; }

  public boolean getUnspecified() { return this == UNSPECIFIED; }
  public double getValue() { return value; }

  public String encodeToString() { return getUnspecified() ? "unspecified" : Double.toString(value); }

  public BObject decodeFromString(String s) throws IOException
  {
    String t = s.trim();
    if (t.equals("unspecified") || t.isEmpty()) return UNSPECIFIED;
    try { return make(Double.parseDouble(t)); }
    catch (NumberFormatException e) { throw new IOException("Invalid rollover value: " + s); }
  }

  public String toString() { return encodeToString(); }
  public boolean equals(Object o) { return o instanceof BRolloverValue && ((BRolloverValue)o).getUnspecified() == getUnspecified() && ((BRolloverValue)o).value == value; }
  public int hashCode() { return Double.hashCode(value); }

  private final double value;

  public static final Type TYPE = Sys.loadType(BRolloverValue.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: an immutable int.
package javax.baja.sys;

import java.io.IOException;

public final class BInteger extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);

  public static BInteger make(int v) { return v == 0 ? DEFAULT : new BInteger(v); }

  private BInteger(int v) { this.v = v; }

  public int getInt() { return v; }
  public long getLong() { return v; }
  public float getFloat() { return v; }
  public double getDouble() { return v; }

  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger)o).v == v; }
  public int hashCode() { return v; }

  public String toString(Context cx) { return BDouble.withUnits(Integer.toString(v), cx); }

  public String encodeToString() { return Integer.toString(v); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Integer.parseInt(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid int: " + s); }
  }

  private final int v;

  public static final Type TYPE = Sys.loadType(BInteger.class);
  public Type getType() { return TYPE; }
}

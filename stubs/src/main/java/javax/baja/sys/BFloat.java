// Stand-in for the Niagara host: an immutable float.
package javax.baja.sys;

import java.io.IOException;

public final class BFloat extends BNumber
{
  public static final BFloat DEFAULT = new BFloat(0f);

  public static BFloat make(float v) { return Float.floatToIntBits(v) == 0 ? DEFAULT : new BFloat(v); }

  private BFloat(float v) { this.v = v; }

  public int getInt() { return (int)v; }
  public long getLong() { return (long)v; }
  public float getFloat() { return v; }
  public double getDouble() { return v; }

  public boolean equals(Object o) { return o instanceof BFloat && Float.compare(((BFloat)o).v, v) == 0; }
  public int hashCode() { return Float.hashCode(v); }

  public String encodeToString() { return Float.isNaN(v) || Float.isInfinite(v) ? BDouble.encode(v) : Float.toString(v); }
  public BObject decodeFromString(String s) throws IOException { return make((float)BDouble.decode(s)); }

  private final float v;

  public static final Type TYPE = Sys.loadType(BFloat.class);
  public Type getType() { return TYPE; }
}

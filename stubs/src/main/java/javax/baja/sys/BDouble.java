// Stand-in for the Niagara host: an immutable double; NaN and the infinities are single instances.
package javax.baja.sys;

import java.io.IOException;
import java.util.Locale;

import javax.baja.units.BUnit;

public final class BDouble extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0);
  public static final BDouble NaN = new BDouble(Double.NaN);
  public static final BDouble POSITIVE_INFINITY = new BDouble(Double.POSITIVE_INFINITY);
  public static final BDouble NEGATIVE_INFINITY = new BDouble(Double.NEGATIVE_INFINITY);

  public static BDouble make(double v)
  {
    if (Double.isNaN(v)) return NaN;
    if (v == Double.POSITIVE_INFINITY) return POSITIVE_INFINITY;
    if (v == Double.NEGATIVE_INFINITY) return NEGATIVE_INFINITY;
    if (Double.doubleToLongBits(v) == 0L) return DEFAULT;
    return new BDouble(v);
  }

  private BDouble(double v) { this.v = v; }

  public int getInt() { return (int)v; }
  public long getLong() { return (long)v; }
  public float getFloat() { return (float)v; }
  public double getDouble() { return v; }

  public boolean equals(Object o) { return o instanceof BDouble && Double.compare(((BDouble)o).v, v) == 0; }
  public int hashCode() { return Double.hashCode(v); }

  /** The number with the facets "precision" (decimal places) and "units" (symbol appended unless showUnits=false). */
  public static String toString(double v, Context cx)
  {
    if (Double.isNaN(v) || Double.isInfinite(v)) return encode(v);
    BObject p = facet(cx, "precision");
    String s = p instanceof BNumber ? String.format(Locale.ENGLISH, "%." + Math.max(0, ((BNumber)p).getInt()) + "f", v) : encode(v);
    return withUnits(s, cx);
  }

  static String withUnits(String text, Context cx)
  {
    BObject u = facet(cx, "units");
    BObject show = facet(cx, "showUnits");
    if (!(u instanceof BUnit) || show instanceof BBoolean && !((BBoolean)show).getBoolean()) return text;
    String sym = ((BUnit)u).getSymbol();
    return sym.isEmpty() ? text : text + " " + sym;
  }

  private static BObject facet(Context cx, String key)
  {
    BFacets f = cx == null ? null : cx.getFacets();
    return f == null ? null : f.get(key);
  }

  static String encode(double v)
  {
    if (Double.isNaN(v)) return "nan";
    if (Double.isInfinite(v)) return v > 0 ? "+inf" : "-inf";
    return Double.toString(v);
  }

  static double decode(String s) throws IOException
  {
    String t = s.trim();
    if (t.equalsIgnoreCase("nan")) return Double.NaN;
    if (t.equalsIgnoreCase("+inf") || t.equalsIgnoreCase("inf")) return Double.POSITIVE_INFINITY;
    if (t.equalsIgnoreCase("-inf")) return Double.NEGATIVE_INFINITY;
    try { return Double.parseDouble(t); }
    catch (NumberFormatException e) { throw new IOException("Invalid number: " + s); }
  }

  public String encodeToString() { return encode(v); }
  public BObject decodeFromString(String s) throws IOException { return make(decode(s)); }

  private final double v;

  public static final Type TYPE = Sys.loadType(BDouble.class);
  public Type getType() { return TYPE; }
}

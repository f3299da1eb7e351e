// Stand-in for the Niagara host: top, right, bottom and left insets.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BInsets extends BSimple
{
  public static final BInsets NULL = new BInsets(0, 0, 0, 0);
  public static final BInsets DEFAULT = NULL;

  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top, right, bottom, left); }
  public static BInsets make(double all) { return new BInsets(all, all, all, all); }

  private BInsets(double t, double r, double b, double l) { top = t; right = r; bottom = b; left = l; }

  public double top() { return top; }
  public double right() { return right; }
  public double bottom() { return bottom; }
  public double left() { return left; }

  public boolean equals(Object o) { return o instanceof BInsets && ((BInsets)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }
  public String encodeToString() { return top + " " + right + " " + bottom + " " + left; }
  public BObject decodeFromString(String s)
  {
    String[] p = s.trim().split("[\\s,]+");
    double[] v = new double[4];
    for (int i = 0; i < 4; i++) v[i] = Double.parseDouble(p[p.length == 1 ? 0 : i]);
    return make(v[0], v[1], v[2], v[3]);
  }

  private final double top, right, bottom, left;

  public static final Type TYPE = Sys.loadType(BInsets.class);
  public Type getType() { return TYPE; }
}

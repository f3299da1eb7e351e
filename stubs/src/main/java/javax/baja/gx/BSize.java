// Stand-in for the Niagara host: a width and height (a page size in inches).
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSize extends BSimple
{
  public static final BSize DEFAULT = new BSize(0, 0);

  public static BSize make(double width, double height) { return new BSize(width, height); }

  private BSize(double w, double h) { this.width = w; this.height = h; }

  public double width() { return width; }
  public double height() { return height; }

  public String encodeToString() { return fmt(width) + "," + fmt(height); }

  /** "width,height". */
  public BObject decodeFromString(String s) throws IOException
  {
    String[] p = s.split(",");
    try { return make(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())); }
    catch (RuntimeException e) { throw new IOException("Invalid size (width,height): " + s); }
  }

  private static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long)d) : String.valueOf(d); }

  public boolean equals(Object o) { return o instanceof BSize && ((BSize)o).width == width && ((BSize)o).height == height; }
  public int hashCode() { return Double.hashCode(width) * 31 + Double.hashCode(height); }

  private final double width, height;

  public static final Type TYPE = Sys.loadType(BSize.class);
  public Type getType() { return TYPE; }
}

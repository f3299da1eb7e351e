// Stand-in for the Niagara host: an ARGB colour, encoded #rrggbb or #aarrggbb.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColor extends BSimple
{
  public static final BColor white = new BColor(0xffffffff);
  public static final BColor black = new BColor(0xff000000);
  public static final BColor DEFAULT = black;

  public static BColor make(int r, int g, int b) { return new BColor(0xff000000 | (r & 255) << 16 | (g & 255) << 8 | (b & 255)); }

  /** "#rrggbb", "#aarrggbb" or a CSS colour name this host knows. */
  public static BColor make(String s)
  {
    s = s.trim();
    if (s.equalsIgnoreCase("white")) return white;
    if (s.equalsIgnoreCase("black")) return black;
    // Colour names other than white and black throw IllegalArgumentException in this stub, unlike
    // Niagara's BColor, which also knows further named colours.
    if (!s.startsWith("#") || (s.length() != 7 && s.length() != 9)) throw new IllegalArgumentException("Invalid color " + s);
    long v = Long.parseLong(s.substring(1), 16);
    return new BColor((int)(s.length() == 7 ? 0xff000000L | v : v));
  }

  private BColor(int argb) { this.argb = argb; }

  public int getAlpha() { return argb >>> 24; }
  public BBrush toBrush() { return BBrush.makeSolid(this); }

  /** CSS form: #rrggbb when opaque, else rgba(). */
  public String toCss()
  {
    if (getAlpha() == 255) return String.format("#%06x", argb & 0xffffff);
    return "rgba(" + (argb >> 16 & 255) + "," + (argb >> 8 & 255) + "," + (argb & 255) + "," + Math.round(getAlpha() / 2.55) / 100.0 + ")";
  }

  public boolean equals(Object o) { return o instanceof BColor && ((BColor)o).argb == argb; }
  public int hashCode() { return argb; }
  public String encodeToString() { return getAlpha() == 255 ? String.format("#%06x", argb & 0xffffff) : String.format("#%08x", argb); }
  public BObject decodeFromString(String s) { return make(s); }

  private final int argb;

  public static final Type TYPE = Sys.loadType(BColor.class);
  public Type getType() { return TYPE; }
}

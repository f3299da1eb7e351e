// Stand-in for the Niagara host: a widget border, encoded "<top> <right> <bottom> <left> <style> <colour>".
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBorder extends BSimple
{
  public static final int NONE = 0, SOLID = 1, GROOVE = 2;
  private static final String[] STYLES = { "none", "solid", "groove" };

  public static final BBorder NULL = new BBorder(0, 0, 0, 0, NONE, BBrush.NULL);
  public static final BBorder DEFAULT = NULL;
  public static final BBorder groove = new BBorder(2, 2, 2, 2, GROOVE, BColor.make(160, 160, 160).toBrush());

  public static BBorder make(double width, int style, BBrush color) { return new BBorder(width, width, width, width, style, color); }

  private BBorder(double t, double r, double b, double l, int style, BBrush color)
  {
    topWidth = t; rightWidth = r; bottomWidth = b; leftWidth = l; this.style = style; this.color = color;
  }

  public String getStyleName() { return STYLES[style]; }
  public BBrush getColor() { return color; }

  public boolean equals(Object o) { return o instanceof BBorder && ((BBorder)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }

  public String encodeToString()
  {
    if (style == NONE) return "none";
    return topWidth + " " + rightWidth + " " + bottomWidth + " " + leftWidth + " " + STYLES[style] + " " + color.encodeToString();
  }

  /** "none", or "<width> <style> <colour>", or the four widths before style and colour. */
  public BObject decodeFromString(String s)
  {
    String[] p = s.trim().split("\\s+");
    if (p[0].equals("none") || p[0].equals("null")) return NULL;
    int n = p.length == 3 ? 1 : 4;
    int st = java.util.Arrays.asList(STYLES).indexOf(p[n]);
    BBrush c = (BBrush)BBrush.NULL.decodeFromString(p[n + 1]);
    double w = Double.parseDouble(p[0]);
    if (n == 1) return make(w, st, c);
    return new BBorder(w, Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]), st, c);
  }

  public final double topWidth, rightWidth, bottomWidth, leftWidth;
  private final int style;
  private final BBrush color;

  public static final Type TYPE = Sys.loadType(BBorder.class);
  public Type getType() { return TYPE; }
}

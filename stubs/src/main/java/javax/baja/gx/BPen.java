// Stand-in for the Niagara host: a pen, encoded "<width>[ dash(on,off)]".
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPen extends BSimple
{
  public static final BPen DEFAULT = new BPen(1, "");

  public static BPen make(String s)
  {
    s = s.trim();
    int sp = s.indexOf(' ');
    double w = Double.parseDouble(sp < 0 ? s : s.substring(0, sp));
    return new BPen(w, sp < 0 ? "" : s.substring(sp + 1).trim());
  }

  private BPen(double width, String dash) { this.width = width; this.dash = dash; }

  public double getWidth() { return width; }

  public boolean equals(Object o) { return o instanceof BPen && ((BPen)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }
  public String encodeToString() { return width + (dash.isEmpty() ? "" : " " + dash); }
  public BObject decodeFromString(String s) { return make(s); }

  private final double width;
  private final String dash;

  public static final Type TYPE = Sys.loadType(BPen.class);
  public Type getType() { return TYPE; }
}

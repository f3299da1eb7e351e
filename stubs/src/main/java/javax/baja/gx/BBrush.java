// Stand-in for the Niagara host: a paint brush; this host paints solid colours only.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBrush extends BSimple
{
  public static final BBrush NULL = new BBrush(null);
  public static final BBrush DEFAULT = NULL;

  public static BBrush makeSolid(BColor c) { return new BBrush(c); }

  private BBrush(BColor c) { this.color = c; }

  public boolean isNull() { return color == null; }

  public boolean equals(Object o) { return o instanceof BBrush && String.valueOf(((BBrush)o).color).equals(String.valueOf(color)); }
  public int hashCode() { return String.valueOf(color).hashCode(); }

  /** The CSS colour of the brush ("" when null). */
  public String encodeToString() { return color == null ? "" : color.toCss(); }
  public BObject decodeFromString(String s) { return s.isEmpty() || s.equals("null") ? NULL : makeSolid(BColor.make(s)); }

  private final BColor color;

  public static final Type TYPE = Sys.loadType(BBrush.class);
  public Type getType() { return TYPE; }
}

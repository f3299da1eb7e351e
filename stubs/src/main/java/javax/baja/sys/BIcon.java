// Stand-in for the Niagara host: an icon, kept as the text of its image ord.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public final class BIcon extends BSimple
{
  public static final BIcon DEFAULT = new BIcon("");

  /** A standard 16-pixel icon of the icons module, e.g. std("clock.png"). */
  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }

  public static BIcon make(BOrd ord) { return new BIcon(String.valueOf(ord)); }

  private BIcon(String ord) { this.ord = ord; }

  public boolean equals(Object o) { return o instanceof BIcon && ((BIcon)o).ord.equals(ord); }
  public int hashCode() { return ord.hashCode(); }

  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return s.isEmpty() ? DEFAULT : new BIcon(s); }

  private final String ord;

  public static final Type TYPE = Sys.loadType(BIcon.class);
  public Type getType() { return TYPE; }
}

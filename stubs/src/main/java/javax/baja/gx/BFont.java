// Stand-in for the Niagara host: a font given as text, e.g. "bold 12pt Tahoma".
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFont extends BSimple
{
  public static final BFont DEFAULT = new BFont("12pt Sans");

  public static BFont make(String s) { return new BFont(s.trim()); }

  private BFont(String text) { this.text = text; }

  /** The point size in the text, else 12. */
  public double getSize()
  {
    for (String w : text.split("\\s+")) if (w.endsWith("pt")) try { return Double.parseDouble(w.substring(0, w.length() - 2)); } catch (NumberFormatException e) {}
    return 12;
  }

  public boolean isBold() { return text.toLowerCase().contains("bold"); }

  public String encodeToString() { return text; }
  public BObject decodeFromString(String s) { return make(s); }
  public boolean equals(Object o) { return o instanceof BFont && ((BFont)o).text.equals(text); }
  public int hashCode() { return text.hashCode(); }

  private final String text;

  public static final Type TYPE = Sys.loadType(BFont.class);
  public Type getType() { return TYPE; }
}

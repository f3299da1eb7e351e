// Stand-in for the Niagara host: a font, encoded "[bold] [italic] <size>pt <name>".
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFont extends BSimple
{
  public static final BFont NULL = new BFont("", 0, false, false);
  public static final BFont DEFAULT = NULL;

  public static BFont make(String s)
  {
    if (s == null || s.trim().isEmpty() || s.trim().equals("null")) return NULL;
    boolean bold = false, italic = false;
    double size = 12;
    StringBuilder name = new StringBuilder();
    for (String w : s.trim().split("\\s+"))
    {
      if (name.length() == 0 && w.equals("bold")) bold = true;
      else if (name.length() == 0 && w.equals("italic")) italic = true;
      else if (name.length() == 0 && w.endsWith("pt")) size = Double.parseDouble(w.substring(0, w.length() - 2));
      else name.append(name.length() == 0 ? "" : " ").append(w);
    }
    return new BFont(name.toString(), size, bold, italic);
  }

  private BFont(String name, double size, boolean bold, boolean italic) { this.name = name; this.size = size; this.bold = bold; this.italic = italic; }

  public boolean isNull() { return this == NULL; }
  public String getName() { return name; }
  public double getSize() { return size; }
  public boolean isBold() { return bold; }
  public boolean isItalic() { return italic; }
  /**
   * Height and descent here come from fixed ratios of the point size, 1.2 and 0.2, rounded up,
   * instead of the real font metrics Niagara uses; a 12pt font gives height 15 and descent 3.
   */
  public double getHeight() { return Math.ceil(size * 1.2); }
  public double getDescent() { return Math.ceil(size * 0.2); }
  /** Width of the text: this host measures an average glyph of 0.6 em. */
  public double width(String text) { return Math.ceil(text.length() * size * 0.6); }

  public boolean equals(Object o) { return o instanceof BFont && ((BFont)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }

  public String encodeToString()
  {
    if (isNull()) return "null";
    String sz = size == Math.rint(size) ? String.valueOf((int)size) : String.valueOf(size);
    return (bold ? "bold " : "") + (italic ? "italic " : "") + sz + "pt " + name;
  }
  public BObject decodeFromString(String s) { return make(s); }

  private final String name;
  private final double size;
  private final boolean bold, italic;

  public static final Type TYPE = Sys.loadType(BFont.class);
  public Type getType() { return TYPE; }
}

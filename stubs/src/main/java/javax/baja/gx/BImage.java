// Stand-in for the Niagara host: an image named by ords; dimensions read from the module resource when it ships.
package javax.baja.gx;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.imageio.ImageIO;

public final class BImage extends BSimple
{
  public static final BImage NULL = new BImage(Collections.emptyList());
  public static final BImage DEFAULT = NULL;

  public static BImage make(BOrd ord) { return ord == null || ord.isNull() ? NULL : new BImage(List.of(ord)); }
  public static BImage make(BIcon icon) { return make(icon.encodeToString()); }

  /** Ords separated by newlines or ';'. */
  public static BImage make(String s)
  {
    if (s == null || s.trim().isEmpty() || s.trim().equals("null")) return NULL;
    List<BOrd> ords = new ArrayList<>();
    for (String p : s.split("[;\n]")) if (!p.trim().isEmpty()) ords.add(BOrd.make(p.trim()));
    return new BImage(ords);
  }

  private BImage(List<BOrd> ords) { this.ords = ords; }

  public boolean isNull() { return ords.isEmpty(); }
  public List<BOrd> getOrdList() { return ords; }
  /** The greyed image; this host paints no pixels, so it is the image itself. */
  public BImage getDisabledImage() { return this; }

  /** Reads the size of the first image from its module resource (module://name/path); 0 when the host cannot load it. */
  public void syncDimensions()
  {
    if (isNull()) return;
    String s = ords.get(0).toString();
    if (!s.startsWith("module://")) return;
    try (InputStream in = BImage.class.getClassLoader().getResourceAsStream(s.substring(9)))
    {
      BufferedImage img = in == null ? null : ImageIO.read(in);
      if (img != null) { width = img.getWidth(); height = img.getHeight(); }
    }
    catch (Exception e) { width = height = 0; }
  }

  public double getWidth() { return width; }
  public double getHeight() { return height; }

  public boolean equals(Object o) { return o instanceof BImage && ((BImage)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (BOrd o : ords) sb.append(sb.length() == 0 ? "" : "\n").append(o);
    return sb.length() == 0 ? "null" : sb.toString();
  }
  public BObject decodeFromString(String s) { return make(s); }

  private final List<BOrd> ords;
  private double width, height;

  public static final Type TYPE = Sys.loadType(BImage.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: helpers that turn widget looks into CSS and script.
package javax.baja.hx;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.io.HtmlWriter;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

import com.tridium.web.WebUtil;

public final class HxUtil
{
  private HxUtil() {}

  public static void makeBorder(BBorder b, PropertiesCollection style)
  {
    if (b.encodeToString().equals("none")) { style.add("borderStyle", "none"); return; }
    style.add("borderStyle", b.getStyleName());
    style.add("borderColor", b.getColor().encodeToString());
    style.add("borderWidth", px(b.topWidth) + " " + px(b.rightWidth) + " " + px(b.bottomWidth) + " " + px(b.leftWidth));
  }

  /** The brush as background colour; a null brush falls back to the default, then to transparent. */
  public static void makeBackground(BBrush bg, BBrush def, PropertiesCollection style, HxOp op)
  {
    BBrush b = bg != null && !bg.isNull() ? bg : def;
    style.add("backgroundColor", b == null || b.isNull() ? "transparent" : b.encodeToString());
  }

  public static void makeFont(BBrush fg, BFont font, PropertiesCollection style, PropertiesCollection props, boolean wordWrap, HxOp op)
  {
    if (fg != null && !fg.isNull()) style.add("color", fg.encodeToString());
    if (font != null && !font.isNull())
    {
      style.add("fontFamily", font.getName());
      style.add("fontSize", font.getSize() + "px");
      style.add("fontWeight", font.isBold() ? "bold" : "normal");
      style.add("fontStyle", font.isItalic() ? "italic" : "normal");
    }
    style.add("whiteSpace", wordWrap ? "normal" : "nowrap");
  }

  public static void makeAlignment(BHalign h, BValign v, PropertiesCollection style)
  {
    if (h != null) style.add("textAlign", h.getTag().equals("fill") ? "justify" : h.getTag());
    if (v != null) style.add("verticalAlign", v.getTag().equals("center") || v.getTag().equals("fill") ? "middle" : v.getTag());
  }

  public static void makeMargin(BInsets i, PropertiesCollection style)
  {
    style.add("margin", px(i.top()) + " " + px(i.right()) + " " + px(i.bottom()) + " " + px(i.left()));
  }

  /** Writes an img element for the image. */
  public static void makeImageJS(BImage img, String attrs, HxOp op) throws IOException
  {
    op.getHtmlWriter().w(imgTag(img, attrs, op));
  }

  /** Script putting an img element for the image into the element. */
  public static void changeImageJS(String id, BImage img, String attrs, HxOp op) throws IOException
  {
    op.getHtmlWriter().w("(function(e){if(e)e.innerHTML='" + escapeJsStringLiteral(imgTag(img, attrs, op))
      + "';})(document.getElementById('" + escapeJsStringLiteral(id) + "'));\n");
  }

  private static String imgTag(BImage img, String attrs, HxOp op)
  {
    String src = img.isNull() ? "" : WebUtil.toUri(op, op.getRequest(), img.getOrdList().get(0));
    return "<img src='" + HtmlWriter.escape(src) + "' " + (attrs == null ? "" : attrs) + "/>";
  }

  /** The quote that script inside an attribute uses. */
  public static String getOuterQuote(HxOp op) { return "'"; }

  public static boolean isWidgetEffectivelyVisible(BWidget w, int width, int height)
  {
    if (width <= 0 || height <= 0) return false;
    for (BWidget x = w; x != null; x = x.getParentWidget()) if (!x.getVisible()) return false;
    return true;
  }

  public static String encodeSingleQuotes(String s) { return s.replace("'", "%27"); }

  public static String escapeJsStringLiteral(String s)
  {
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray())
    {
      if (c == '\\' || c == '\'' || c == '"') sb.append('\\').append(c);
      else if (c == '\n') sb.append("\\n");
      else if (c == '\r') sb.append("\\r");
      else if (c == '<' || c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int)c));
      else sb.append(c);
    }
    return sb.toString();
  }

  /** Collects what the op writes from here on as onload script; returns the writer to give back to finishOnloadWriter. */
  public static Writer startOnloadWriter(HxOp op)
  {
    Writer prev = op.getHtmlWriter().getWriter();
    op.getHtmlWriter().setWriter(new StringWriter());
    return prev;
  }

  public static void finishOnloadWriter(Writer prev, HxOp op)
  {
    String js = op.getHtmlWriter().getWriter().toString();
    op.getHtmlWriter().setWriter(prev);
    if (!js.isEmpty()) op.addOnload(js);
  }

  private static String px(double d) { return (d == Math.rint(d) ? String.valueOf((long)d) : String.valueOf(d)) + "px"; }
}

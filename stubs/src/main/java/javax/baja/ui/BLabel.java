// Stand-in for the Niagara host: a text label.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BFont;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

public class BLabel extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public static final Property font = newProperty(0, BFont.NULL, null);
  public static final Property halign = newProperty(0, BHalign.center, null);
  public static final Property valign = newProperty(0, javax.baja.ui.enums.BValign.center, null);
  public static final Property padding = newProperty(0, javax.baja.gx.BInsets.NULL, null);

  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v, null); }
  public BFont getFont() { return (BFont)get(font); }
  public void setFont(BFont v) { set(font, v, null); }
  public BHalign getHalign() { return (BHalign)get(halign); }
  public void setHalign(BHalign v) { set(halign, v, null); }
  public void setValign(javax.baja.ui.enums.BValign v) { set(valign, v, null); }
  public void setPadding(javax.baja.gx.BInsets v) { set(padding, v, null); }

  public BLabel() {}
  public BLabel(String text) { setText(text); }
  public BLabel(String text, BFont font) { setText(text); setFont(font); }
  public BLabel(String text, BHalign halign) { setText(text); setHalign(halign); }

  public void computePreferredSize()
  {
    BFont f = getFont().isNull() ? BFont.make("12pt sans-serif") : getFont();
    String[] lines = getText().split("\n", -1);
    double w = 0;
    for (String l : lines) w = Math.max(w, f.width(l));
    setPreferredSize(w + 4, lines.length * f.getHeight() + 4);
  }

  /**
   * Niagara paints the text with the label's font, alignment and padding, whereas this stub
   * records only the quoted text.
   */
  protected List<String> paintText() { List<String> r = new ArrayList<>(); r.add("\"" + getText() + "\""); return r; }

  public static final Type TYPE = Sys.loadType(BLabel.class);
  public Type getType() { return TYPE; }
}

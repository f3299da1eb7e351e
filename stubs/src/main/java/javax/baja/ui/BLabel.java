// Stand-in for the Niagara host: a widget showing a text in a font.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

public class BLabel extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public static final Property font = newProperty(0, BFont.DEFAULT, null);
  public static final Property halign = newProperty(0, BHalign.center, null);

  public BLabel() {}
  public BLabel(String text) { setText(text); }

  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v, null); }
  public BFont getFont() { return (BFont)get(font); }
  public void setFont(BFont v) { set(font, v, null); }
  public BHalign getHalign() { return (BHalign)get(halign); }
  public void setHalign(BHalign v) { set(halign, v, null); }

  public double getPreferredHeight() { return getFont().getSize() * 1.5 * getText().split("\n", -1).length; }

  public static final Type TYPE = Sys.loadType(BLabel.class);
  public Type getType() { return TYPE; }
}

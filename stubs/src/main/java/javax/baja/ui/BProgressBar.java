// Stand-in for the Niagara host: the bar of a progress dialog.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Unlike Niagara's bar, which is drawn, this stub only stores its properties.
 */
public class BProgressBar extends BWidget
{
  public static final Property indeterminate = newProperty(0, false, null);
  public static final Property backgroundBrush = newProperty(0, BBrush.NULL, null);
  public static final Property barBrush = newProperty(0, BBrush.NULL, null);

  public void setIndeterminate(boolean v) { setBoolean(indeterminate, v, null); }
  public void setBackgroundBrush(BBrush v) { set(backgroundBrush, v, null); }
  public void setBarBrush(BBrush v) { set(barBrush, v, null); }

  public static final Type TYPE = Sys.loadType(BProgressBar.class);
  public Type getType() { return TYPE; }
}

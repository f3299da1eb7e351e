// Stand-in for the Niagara host: a Workbench widget, a plain holder of child widgets (no painting).
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidget extends BComponent
{
  /** The height in points this widget needs when printed: its child widgets stacked. */
  public double getPreferredHeight()
  {
    double h = 0;
    for (BWidget w : getChildren(BWidget.class)) h += w.getPreferredHeight();
    return h;
  }

  public static final Type TYPE = Sys.loadType(BWidget.class);
  public Type getType() { return TYPE; }
}

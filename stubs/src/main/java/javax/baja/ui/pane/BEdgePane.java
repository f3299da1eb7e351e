// Stand-in for the Niagara host: a pane with top, left, center, right and bottom regions (a null widget where empty).
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;

public class BEdgePane extends BWidget
{
  public static final Property top = newProperty(0, new BNullWidget(), null);
  public static final Property left = newProperty(0, new BNullWidget(), null);
  public static final Property center = newProperty(0, new BNullWidget(), null);
  public static final Property right = newProperty(0, new BNullWidget(), null);
  public static final Property bottom = newProperty(0, new BNullWidget(), null);

  public BWidget getCenter() { return (BWidget)get(center); }
  public BWidget getBottom() { return (BWidget)get(bottom); }

  public void setTop(BWidget w) { set(top, w == null ? new BNullWidget() : w); }
  public void setCenter(BWidget w) { set(center, w == null ? new BNullWidget() : w); }
  public void setBottom(BWidget w) { set(bottom, w == null ? new BNullWidget() : w); }

  public static final Type TYPE = Sys.loadType(BEdgePane.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a pane with top and center regions.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BEdgePane extends BWidget
{
  public void setTop(BWidget w) { setChildWidget("top", w); }
  public void setCenter(BWidget w) { setChildWidget("center", w); }
  public void setBottom(BWidget w) { setChildWidget("bottom", w); }

  public static final Type TYPE = Sys.loadType(BEdgePane.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a pane laying out its child widgets in a row.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BFlowPane extends BWidget
{
  public static final Type TYPE = Sys.loadType(BFlowPane.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a pane laying out its child widgets in a row.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BFlowPane extends BWidget
{
  /** The children side by side, 4 pixels apart. */
  public void computePreferredSize()
  {
    double w = 0, h = 0;
    for (BWidget k : getChildWidgets())
    {
      k.computePreferredSize();
      w += (w > 0 ? 4 : 0) + k.getPreferredWidth();
      h = Math.max(h, k.getPreferredHeight());
    }
    setPreferredSize(w, h);
  }

  public static final Type TYPE = Sys.loadType(BFlowPane.class);
  public Type getType() { return TYPE; }
}

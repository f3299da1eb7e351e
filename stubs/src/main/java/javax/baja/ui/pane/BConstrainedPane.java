// Stand-in for the Niagara host: a pane holding its content to a minimum size.
package javax.baja.ui.pane;

import javax.baja.gx.BSize;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BConstrainedPane extends BWidget
{
  public BConstrainedPane() {}
  public BConstrainedPane(BWidget content) { setChildWidget("content", content); }

  public void setMinSize(BSize s) { setMinSize(s.width(), s.height()); }
  public void setMinSize(double w, double h) { minW = w; minH = h; }

  /** The content's preferred size, but at least the minimum. */
  public void computePreferredSize()
  {
    super.computePreferredSize();
    setPreferredSize(Math.max(minW, getPreferredWidth()), Math.max(minH, getPreferredHeight()));
  }

  private double minW, minH;

  public static final Type TYPE = Sys.loadType(BConstrainedPane.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a mouse event the browser sends back to the widget's agent.
package javax.baja.hx.px;

import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;

public class MouseEventCommand
{
  /** Script that posts the mouse event (504 entered, 505 exited...) of the op's widget to the station. */
  public String getInvokeCode(int id, HxOp op)
  {
    return "hx.fireMouseEvent('" + HxUtil.escapeJsStringLiteral(op.getPath()) + "'," + id + ",event);";
  }
}

// Stand-in for the Niagara host: the Hx agent of a binding on a Px widget.
package javax.baja.hx.px.binding;

import javax.baja.hx.HxOp;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BInputEvent;

public abstract class BHxPxBinding extends BSingleton
{
  public abstract void write(HxOp op) throws Exception;
  public abstract void handle(BInputEvent event, HxOp op) throws Exception;
  public abstract void update(int width, int height, boolean updateAll, HxOp op) throws Exception;

  public static final Type TYPE = Sys.loadType(BHxPxBinding.class);
  public Type getType() { return TYPE; }
}

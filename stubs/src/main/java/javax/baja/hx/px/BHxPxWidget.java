// Stand-in for the Niagara host: the Hx agent that writes a Px widget as HTML, then updates it by script.
package javax.baja.hx.px;

import java.util.HashSet;
import java.util.Set;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.gx.IGeom;
import javax.baja.gx.RectGeom;
import javax.baja.hx.HxOp;
import javax.baja.hx.PropertiesCollection;
import javax.baja.sys.BSingleton;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public abstract class BHxPxWidget extends BSingleton
{
  /** The Hx agent registered on the widget's type. */
  public static BHxPxWidget makeFor(BWidget w)
  {
    AgentList list = w.getType().getAgents(null).filter(AgentFilter.is(TYPE));
    if (list.size() == 0) throw new BajaRuntimeException("No Hx agent for " + w.getType());
    return (BHxPxWidget)list.get(0).getInstance();
  }

  public abstract void write(HxOp op) throws Exception;

  /** Shows or hides the widget. */
  public void update(int width, int height, boolean forceUpdate, HxOp op) throws Exception
  {
    PropertiesCollection s = new PropertiesCollection.Styles();
    s.add("visibility", ((BWidget)op.get()).getVisible() ? "inherit" : "hidden");
    s.write(op);
  }

  public BWidget[] getChildWidgets(BWidget widget, Context cx) { return widget.getChildWidgets(); }

  public MouseEventCommand getMouseEventHandler() { return mouseEventCommand; }

  public boolean needsOverflowVisible(HxOp op) { return false; }

  public void registerEvent(MouseEventCommand cmd, String name) { registered.add(cmd); }
  public boolean isEventRegistered(MouseEventCommand cmd) { return registered.contains(cmd); }

  public IGeom getGeom(BWidget w, HxOp op) { return new RectGeom(0, 0, w.getWidth(), w.getHeight()); }

  public final MouseEventCommand mouseEventCommand = new MouseEventCommand();
  private final Set<MouseEventCommand> registered = new HashSet<>();

  public static final Type TYPE = Sys.loadType(BHxPxWidget.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a view on a component; it registers for the loaded component's events.
package javax.baja.workbench.view;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWbComponentView extends BWbView
{
  public void loadValue(BObject value, Context cx)
  {
    subscriber.unsubscribeAll();
    if (value instanceof BComponent) registerForComponentEvents((BComponent)value, 0);
    super.loadValue(value, cx);
  }

  /** Events of the component (depth is how far below it events are wanted) go to handleComponentEvent. */
  public void registerForComponentEvents(BComponent c, int depth) { subscriber.subscribe(c, depth); }

  public void handleComponentEvent(BComponentEvent event) {}

  public void stopped() throws Exception { subscriber.unsubscribeAll(); }

  private final Subscriber subscriber = new Subscriber()
  {
    public void event(BComponentEvent e)
    {
      // Workbench hands events to the view apart from the change that caused them: a failing view is logged
      try { if (isRunning()) handleComponentEvent(e); }
      catch (RuntimeException x) { LOG.log(Level.WARNING, getType() + " failed on event " + e.getId() + " of " + e.getSourceComponent().getName() + ": " + x); }
    }
  };

  private static final Logger LOG = Logger.getLogger("workbench.view");

  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: receives the events of the components it subscribes.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class Subscriber
{
  public void event(BComponentEvent event) {}

  public void subscribe(BComponent c) { if (c != null && !comps.contains(c)) { comps.add(c); c.subscribe(this); } }
  public void subscribe(BComponent c, int depth) { subscribe(c); }
  public void subscribe(BComponent[] cs) { for (BComponent c : cs) subscribe(c); }
  public void unsubscribe(BComponent c) { if (comps.remove(c)) c.unsubscribe(this); }

  public void unsubscribeAll()
  {
    for (BComponent c : comps.toArray(new BComponent[0])) unsubscribe(c);
  }


  private final List<BComponent> comps = new ArrayList<>();
}

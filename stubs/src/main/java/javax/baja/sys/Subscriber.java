// Stand-in for the Niagara host: receives the events of the components it subscribes.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Subscriber
{
  public void event(BComponentEvent event) {}

  public void subscribe(BComponent c) { if (c != null && !comps.contains(c)) { comps.add(c); c.subscribe(this); } }
  /** Also subscribes the child components depth levels down, and follows children added and removed. */
  public void subscribe(BComponent c, int depth)
  {
    if (c == null) return;
    subscribe(c);
    depths.put(c, depth);
    if (depth > 0) for (BComponent k : c.getChildComponents()) { subscribe(k, depth - 1); followed.add(k); }
  }
  public void subscribe(BComponent[] cs) { for (BComponent c : cs) subscribe(c); }
  public void unsubscribe(BComponent c) { depths.remove(c); followed.remove(c); if (comps.remove(c)) c.unsubscribe(this); }

  /** Hands an event on after following the children a deep subscription added or lost. */
  void deliver(BComponentEvent e)
  {
    int depth = depths.getOrDefault(e.getSourceComponent(), 0);
    if (depth > 0 && e.getId() == BComponentEvent.PROPERTY_ADDED && e.getValue() instanceof BComponent)
    {
      subscribe((BComponent)e.getValue(), depth - 1);
      followed.add((BComponent)e.getValue());
    }
    if (depth > 0 && e.getId() == BComponentEvent.PROPERTY_REMOVED)
      for (BComponent k : followed.toArray(new BComponent[0])) if (!k.isMounted()) unsubscribe(k);
    event(e);
  }

  public void unsubscribeAll()
  {
    for (BComponent c : comps.toArray(new BComponent[0])) unsubscribe(c);
  }


  private final List<BComponent> comps = new ArrayList<>();
  private final Map<BComponent, Integer> depths = new HashMap<>();
  private final List<BComponent> followed = new ArrayList<>();
}

// Stand-in for the Niagara host: a queue that drops an item equal to one still waiting.
package javax.baja.util;

public class CoalesceQueue extends Queue
{
  public synchronized void enqueue(Object r)
  {
    if (items.contains(r)) return;
    super.enqueue(r);
  }
}

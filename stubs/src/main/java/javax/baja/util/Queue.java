// Stand-in for the Niagara host: a FIFO of runnables for a worker.
package javax.baja.util;

import java.util.ArrayDeque;

public class Queue
{
  public synchronized void enqueue(Object r)
  {
    standin.Busy.begin();
    items.add((Runnable)r);
    notifyAll();
  }

  public synchronized Runnable dequeue() throws InterruptedException
  {
    while (items.isEmpty()) wait();
    return items.poll();
  }

  public synchronized int size() { return items.size(); }

  final ArrayDeque<Runnable> items = new ArrayDeque<>();
}

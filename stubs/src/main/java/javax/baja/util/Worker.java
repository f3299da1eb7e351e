// Stand-in for the Niagara host: a thread that runs the runnables of a queue.
package javax.baja.util;

public class Worker
{
  public Worker(Queue queue) { this.queue = queue; }

  public synchronized void start(String name)
  {
    if (thread != null) return;
    thread = new Thread(this::loop, name);
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stop() { if (thread != null) thread.interrupt(); thread = null; }

  public boolean isRunning() { return thread != null; }

  private void loop()
  {
    while (!Thread.currentThread().isInterrupted())
    {
      Runnable r;
      try { r = queue.dequeue(); }
      catch (InterruptedException e) { return; }
      try { r.run(); }
      catch (Throwable t) { System.out.println("error: " + t); }
      finally { standin.Busy.end(); }
    }
  }

  final Queue queue;
  private Thread thread;
}

// Stand-in for the Niagara host: counts work queued on worker threads so the station can wait until all is done.
package standin;

public final class Busy
{
  private Busy() {}

  public static synchronized void begin() { pending++; }
  public static synchronized void end() { pending--; Busy.class.notifyAll(); }

  /** Waits until no queued work is left (at most a minute). */
  public static synchronized void awaitIdle()
  {
    long until = System.currentTimeMillis() + 60000;
    while (pending > 0 && System.currentTimeMillis() < until)
    {
      try { Busy.class.wait(50); }
      catch (InterruptedException e) { return; }
    }
  }

  private static int pending;
}

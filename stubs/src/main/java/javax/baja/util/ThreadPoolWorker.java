// Stand-in for the Niagara host: a worker over a queue (one thread keeps the order).
package javax.baja.util;

public class ThreadPoolWorker extends Worker
{
  /**
   * Every posted runnable runs on the single thread of Worker, one at a time. Niagara's
   * ThreadPoolWorker can run work on several threads at once.
   */
  public ThreadPoolWorker(Queue queue) { super(queue); }
}

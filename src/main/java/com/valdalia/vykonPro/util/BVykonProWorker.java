/*
 * Provides a thread-pool worker whose posted Runnables go into a CoalesceQueue. The
 * ThreadPoolWorker that drains that queue is created on the first getWorker call and reused
 * afterwards.
 */
package com.valdalia.vykonPro.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BThreadPoolWorker;
import javax.baja.util.CoalesceQueue;
import javax.baja.util.IFuture;
import javax.baja.util.ThreadPoolWorker;
import javax.baja.util.Worker;

/**
 * Worker thread pool for VykonPro
 */

public class BVykonProWorker
    extends BThreadPoolWorker
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVykonProWorker.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public final IFuture post(Runnable r)
  {
      queue.enqueue(r);
      // No future is tracked, so callers cannot wait on the posted task.
      return null;
  }

  public final Worker getWorker()
  {
      // Built only on first use, and always over the same queue that post fills.
      if (worker == null)
          worker = new ThreadPoolWorker(queue);
      return worker;
  }

  protected String getWorkerThreadName()
  {
      // Requires a parent; held in the service's worker slot, this gives vykonProWorker:<service
      // name>:worker.
      return "vykonProWorker:" + getParent().getName() + ":" + getName();
  }

  private CoalesceQueue queue = new CoalesceQueue();
  private ThreadPoolWorker worker = null;
}

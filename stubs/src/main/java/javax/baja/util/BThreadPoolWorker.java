// Stand-in for the Niagara host: a worker component that runs posted runnables.
package javax.baja.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BThreadPoolWorker extends BWorker
{
  public abstract IFuture post(Runnable r);

  public static final Type TYPE = Sys.loadType(BThreadPoolWorker.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a component that owns a worker thread while it runs.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWorker extends BComponent
{
  public abstract Worker getWorker();

  protected String getWorkerThreadName() { return "worker:" + getName(); }

  public void started() throws Exception { getWorker().start(getWorkerThreadName()); }
  public void stopped() throws Exception { getWorker().stop(); }

  public static final Type TYPE = Sys.loadType(BWorker.class);
  public Type getType() { return TYPE; }
}

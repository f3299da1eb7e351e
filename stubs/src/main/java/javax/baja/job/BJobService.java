// Stand-in for the Niagara host: the station's job service; submitted jobs live under it, reachable by their handle ord.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJobService extends BAbstractService
{
  /** The station's job service; a station always has one, so it is added to /Services when missing. */
  public static synchronized BJobService getService()
  {
    try { return (BJobService)Sys.getService(TYPE); }
    catch (ServiceNotFoundException e)
    {
      BComponent services = (BComponent)Sys.getStation().get("Services");
      BJobService s = new BJobService();
      services.add("JobService", s);
      return s;
    }
  }

  public BOrd submit(BJob job, Context cx)
  {
    add(job.getType().getTypeName() + "?", job);
    job.run(cx);
    return job.getHandleOrd();
  }

  public static final Type TYPE = Sys.loadType(BJobService.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: takes the reports routed to it.
package javax.baja.report;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BReportRecipient extends BComponent
{
  public static final Action route = newAction(0, new BReport(), null);

  public abstract void handleRoute(BReport report) throws Exception;

  public void doRoute(BReport report) throws Exception { handleRoute(report); }

  public static final Type TYPE = Sys.loadType(BReportRecipient.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: the alarm console recipient: prints each alarm routed to it in the station.
package javax.baja.alarm;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BConsoleRecipient extends BComponent
{
  public static final Action routeAlarm = newAction(0, new BAlarmRecord(), null);

  public void doRouteAlarm(BAlarmRecord r) { standin.Station.print(getName() + ": " + BAlarmService.line(r)); }

  public static final Type TYPE = Sys.loadType(BConsoleRecipient.class);
  public Type getType() { return TYPE; }
}

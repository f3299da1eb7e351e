// Stand-in for the Niagara host: the session a component is reached through; in the station, the station's own (no user).
package javax.baja.naming;

import javax.baja.sys.Context;

public interface BISession
{
  BISession STATION = () -> new Context() {};

  Context getSessionContext();
}

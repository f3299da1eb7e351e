// Stand-in for the Niagara host: a notification to Workbench users; raise prints it in the station and hands it to the handler agents registered on its type.
package javax.baja.util;

import java.lang.reflect.Method;

import javax.baja.sys.BComponent;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNotification extends BComponent
{
  /** Each handler agent's handle(shell, notification, context) gets it, with the shell of a user looking at the station. */
  public void raise(boolean persistent)
  {
    StringBuilder sb = new StringBuilder("notification " + getType() + ":");
    for (javax.baja.sys.Property p : getPropertiesArray()) sb.append(' ').append(p.getName()).append('=').append(get(p).toString(null));
    standin.Station.print(sb.toString());
    for (String agent : Sys.registry().agentNamesOn(getType()))
    {
      Object h = Sys.getType(agent).getInstance();
      for (Method m : h.getClass().getMethods())
      {
        if (!m.getName().equals("handle") || m.getParameterCount() != 3 || !m.getParameterTypes()[1].isInstance(this)) continue;
        try { m.invoke(h, shell(), this, null); }
        catch (Exception e) { throw new BajaRuntimeException("notification handler " + agent + ": " + e.getCause(), e); }
      }
    }
  }

  /** The Workbench shell of the user, looking at the station; it prints in the station's output. */
  private static javax.baja.workbench.BWbShell shell()
  {
    return new javax.baja.workbench.BWbShell(standin.Station.output(), javax.baja.naming.BOrd.make("station:|slot:/"));
  }

  public static final Type TYPE = Sys.loadType(BNotification.class);
  public Type getType() { return TYPE; }
}

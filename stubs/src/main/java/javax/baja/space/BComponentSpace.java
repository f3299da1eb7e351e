// Stand-in for the Niagara host: the station's component space; its auditors hear of each action a user invokes.
package javax.baja.space;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public class BComponentSpace
{
  public static final BComponentSpace STATION = new BComponentSpace();

  public BComponent getRootComponent() { return Sys.getStation(); }
  public BOrd getOrdInSession() { return BOrd.make("station:"); }

  /** Brings a client's proxies up to date; the station works on its own components, always in sync. */
  public void sync() {}

  /** Told of an action a user invoked (the audit history service is one). */
  public interface Auditor { void invoked(BComponent target, Action action, BValue arg, Context cx); }

  public void addAuditor(Auditor a) { auditors.add(a); }
  public void removeAuditor(Auditor a) { auditors.remove(a); }

  /** Called after an invocation; only a user's invocations (a context with a user) are audited. */
  public void audit(BComponent target, Action action, BValue arg, Context cx)
  {
    if (cx == null || cx.getUser() == null) return;
    for (Auditor a : auditors) a.invoked(target, action, arg, cx);
  }

  private final List<Auditor> auditors = new CopyOnWriteArrayList<>();
}

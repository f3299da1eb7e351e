// Stand-in for the Niagara host: an action invocation to run on a worker.
package javax.baja.util;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public class Invocation implements Runnable
{
  public Invocation(BComponent target, Action action, BValue arg, Context cx)
  {
    this.target = target; this.action = action; this.arg = arg; this.cx = cx;
  }

  public void run() { target.doInvoke(action, arg, cx); }

  final BComponent target;
  final Action action;
  final BValue arg;
  final Context cx;
}

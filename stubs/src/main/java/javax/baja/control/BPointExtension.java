// Stand-in for the Niagara host: an extension under a control point, run on each execution of the point.
package javax.baja.control;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointExtension extends BComponent
{
  public void onExecute(BStatusValue out, Context cx) {}

  public boolean requiresPointSubscription() { return false; }

  public boolean isParentLegal(BComponent parent) { return parent instanceof BControlPoint; }

  public BControlPoint getParentPoint() { return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null; }

  public static final Type TYPE = Sys.loadType(BPointExtension.class);
  public Type getType() { return TYPE; }
}

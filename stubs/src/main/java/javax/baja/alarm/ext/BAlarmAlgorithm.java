// Stand-in for the Niagara host: the base of the offnormal and fault algorithms of an alarm source extension.
package javax.baja.alarm.ext;

import java.util.Map;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAlarmAlgorithm extends BComponent
{
  public BAlarmSourceExt getParentExt() { return getParent() instanceof BAlarmSourceExt ? (BAlarmSourceExt)getParent() : null; }

  public BControlPoint getParentPoint() { BAlarmSourceExt e = getParentExt(); return e == null ? null : e.getParentPoint(); }

  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BAlarmSourceExt && (!(parent.getParent() instanceof BComponent) || isGrandparentLegal((BComponent)parent.getParent()));
  }

  public boolean isGrandparentLegal(BComponent grandparent) { return true; }

  /** Adds what the alarm record should carry about the value (limits, present value...). */
  public void writeAlarmData(BStatusValue out, Map<String, BObject> map) {}

  /** The message pattern for an alarm into the state, or null for the extension's own text. */
  public String getAlarmText(BAlarmState state) { return null; }

  public static final Type TYPE = Sys.loadType(BAlarmAlgorithm.class);
  public Type getType() { return TYPE; }
}

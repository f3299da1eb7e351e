// Stand-in for the Niagara host: whether an alarm has been acknowledged.
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAckState extends BFrozenEnum
{
  /**
   * Only acked and unacked exist here; the Niagara BAckState also has ackPending.
   */
  public static final BAckState acked = new BAckState(0);
  public static final BAckState unacked = new BAckState(1);
  public static final BAckState DEFAULT = unacked;

  private BAckState(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BAckState.class);
  public Type getType() { return TYPE; }
}

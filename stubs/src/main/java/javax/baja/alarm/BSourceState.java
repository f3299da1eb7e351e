// Stand-in for the Niagara host: the state of an alarm source when an alarm record was made.
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSourceState extends BFrozenEnum
{
  public static final BSourceState normal = new BSourceState(0);
  public static final BSourceState offnormal = new BSourceState(1);
  public static final BSourceState fault = new BSourceState(2);
  public static final BSourceState alert = new BSourceState(3);
  public static final BSourceState DEFAULT = normal;

  private BSourceState(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BSourceState.class);
  public Type getType() { return TYPE; }
}

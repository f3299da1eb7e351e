// Stand-in for the Niagara host: the look of a button.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BButtonStyle extends BFrozenEnum
{
  public static final BButtonStyle normal = new BButtonStyle(0);
  public static final BButtonStyle toolBar = new BButtonStyle(1);
  public static final BButtonStyle hyperlink = new BButtonStyle(2);
  public static final BButtonStyle DEFAULT = normal;

  public static BButtonStyle make(String tag) { return (BButtonStyle)normal.getRange().get(tag); }

  private BButtonStyle(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BButtonStyle.class);
  public Type getType() { return TYPE; }
}

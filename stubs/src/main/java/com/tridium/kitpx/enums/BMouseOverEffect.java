// Stand-in for the Niagara host: the effect a bound label shows under the mouse.
package com.tridium.kitpx.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BMouseOverEffect extends BFrozenEnum
{
  public static final BMouseOverEffect none = new BMouseOverEffect(0);
  public static final BMouseOverEffect outline = new BMouseOverEffect(1);
  public static final BMouseOverEffect highlight = new BMouseOverEffect(2);
  public static final BMouseOverEffect DEFAULT = none;

  private BMouseOverEffect(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BMouseOverEffect.class);
  public Type getType() { return TYPE; }
}

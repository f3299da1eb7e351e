// Stand-in for the Niagara host: an override argument carrying a value.
package javax.baja.control.util;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumOverride extends BOverride
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BEnumOverride() {}
  public BEnumOverride(BDynamicEnum v) { setValue(v); }
  public BEnumOverride(BRelTime d, BDynamicEnum v) { super(d); setValue(v); }

  public BDynamicEnum getValue() { return (BDynamicEnum)get(value); }
  public void setValue(BDynamicEnum v) { set(value, v, null); }

  public static final Type TYPE = Sys.loadType(BEnumOverride.class);
  public Type getType() { return TYPE; }
}

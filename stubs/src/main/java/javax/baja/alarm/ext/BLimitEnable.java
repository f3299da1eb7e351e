// Stand-in for the Niagara host: which limits of an out-of-range algorithm are checked.
package javax.baja.alarm.ext;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLimitEnable extends BStruct
{
  public static final Property lowLimitEnable = newProperty(0, true, null);
  public static final Property highLimitEnable = newProperty(0, true, null);

  public boolean getLowLimitEnable() { return getBoolean(lowLimitEnable); }
  public boolean getHighLimitEnable() { return getBoolean(highLimitEnable); }

  public static final Type TYPE = Sys.loadType(BLimitEnable.class);
  public Type getType() { return TYPE; }
}

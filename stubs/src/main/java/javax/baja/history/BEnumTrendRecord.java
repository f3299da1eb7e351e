// Stand-in for the Niagara host: a trend record of an enum.
package javax.baja.history;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumTrendRecord extends BTrendRecord
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);

  public void setValue(BEnum v) { set(value, v, null); }

  public static final Type TYPE = Sys.loadType(BEnumTrendRecord.class);
  public Type getType() { return TYPE; }
}

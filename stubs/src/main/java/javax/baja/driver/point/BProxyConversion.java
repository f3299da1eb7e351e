// Stand-in for the Niagara host: how a proxy extension converts between the device value and the point value.
package javax.baja.driver.point;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProxyConversion extends BStruct
{
  public static final Type TYPE = Sys.loadType(BProxyConversion.class);
  public Type getType() { return TYPE; }
}

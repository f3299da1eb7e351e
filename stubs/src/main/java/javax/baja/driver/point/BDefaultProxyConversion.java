// Stand-in for the Niagara host: the default proxy conversion (device value taken as it is).
package javax.baja.driver.point;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDefaultProxyConversion extends BProxyConversion
{
  public static final BDefaultProxyConversion DEFAULT = new BDefaultProxyConversion();

  public String toString(Context cx) { return "default"; }

  public static final Type TYPE = Sys.loadType(BDefaultProxyConversion.class);
  public Type getType() { return TYPE; }
}

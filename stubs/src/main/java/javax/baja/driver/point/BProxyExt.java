// Stand-in for the Niagara host: the extension that ties a control point to a device value, through a conversion.
package javax.baja.driver.point;

import javax.baja.control.BPointExtension;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProxyExt extends BPointExtension
{
  public static final Property conversion = newProperty(0, BDefaultProxyConversion.DEFAULT, null);

  public void setConversion(BProxyConversion v) { set(conversion, v, null); }

  public static final Type TYPE = Sys.loadType(BProxyExt.class);
  public Type getType() { return TYPE; }
}

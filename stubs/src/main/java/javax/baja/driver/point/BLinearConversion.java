// Stand-in for the Niagara host: a linear proxy conversion (point = device * scale + offset), the one a batch edit replaces.
package javax.baja.driver.point;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds scale and offset only; unlike the host class, this stub converts no value with them.
 */
public class BLinearConversion extends BProxyConversion
{
  public static final Property scale = newProperty(0, 1.0, null);
  public static final Property offset = newProperty(0, 0.0, null);

  public static final Type TYPE = Sys.loadType(BLinearConversion.class);
  public Type getType() { return TYPE; }
}

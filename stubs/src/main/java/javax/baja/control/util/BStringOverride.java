// Stand-in for the Niagara host: an override argument carrying a value.
package javax.baja.control.util;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringOverride extends BOverride
{
  public static final Property value = newProperty(0, "", null);

  public BStringOverride() {}
  public BStringOverride(String v) { setValue(v); }
  public BStringOverride(BRelTime d, String v) { super(d); setValue(v); }

  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }

  public static final Type TYPE = Sys.loadType(BStringOverride.class);
  public Type getType() { return TYPE; }
}

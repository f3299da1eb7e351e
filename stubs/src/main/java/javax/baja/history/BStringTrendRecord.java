// Stand-in for the Niagara host: a trend record of a string.
package javax.baja.history;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringTrendRecord extends BTrendRecord
{
  public static final Property value = newProperty(0, "", null);

  public void setValue(String v) { setString(value, v, null); }

  public static final Type TYPE = Sys.loadType(BStringTrendRecord.class);
  public Type getType() { return TYPE; }
}

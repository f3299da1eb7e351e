// Stand-in for the Niagara host: a trend record of a boolean.
package javax.baja.history;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanTrendRecord extends BTrendRecord
{
  public static final Property value = newProperty(0, false, null);

  public void setValue(boolean v) { setBoolean(value, v, null); }

  public static final Type TYPE = Sys.loadType(BBooleanTrendRecord.class);
  public Type getType() { return TYPE; }
}

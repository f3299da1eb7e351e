// Stand-in for the Niagara host: a value with a status, as held by control points and their inputs.
package javax.baja.status;

import java.io.IOException;

import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public void setStatusDisabled(boolean b) { setStatus(BStatus.make(getStatus(), BStatus.DISABLED, b)); }
  public void setStatusInAlarm(boolean b) { setStatus(BStatus.make(getStatus(), BStatus.ALARM, b)); }
  public void setStatus(int bits) { setStatus(BStatus.make(bits)); }

  /** The facets of the slot holding this value (a point's facets for its out), else none. */
  public BFacets getStatusValueFacets() { return getParent() == null ? BFacets.NULL : getParent().getSlotFacets(getPropertyInParent()); }

  public abstract Property getValueProperty();

  public BValue getValueValue() { return get(getValueProperty()); }
  public void setValueValue(BValue v) { set(getValueProperty(), v, null); }

  public String valueToString(Context cx) { return getValueValue().toString(cx); }

  public String toString(Context cx) { return valueToString(cx) + " " + getStatus().toString(cx); }

  /** Text of the station's set command: the value, then optional status names in braces, e.g. "72.5 {fault}". */
  public void decodeText(String text) throws IOException
  {
    String v = text.trim();
    BStatus s = BStatus.ok;
    int b = v.indexOf('{');
    if (b >= 0)
    {
      s = (BStatus)BStatus.ok.decodeFromString(v.substring(b));
      v = v.substring(0, b).trim();
    }
    setValueValue((BValue)((BSimple)getValueValue()).decodeFromString(v));
    setStatus(s);
  }

  public static final Type TYPE = Sys.loadType(BStatusValue.class);
  public Type getType() { return TYPE; }
}

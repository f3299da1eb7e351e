// Stand-in for the Niagara host: a control point whose out is a BStatusString.
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringPoint extends BControlPoint
{
  public static final Property out = newProperty(9, new BStatusString(), null);

  public BStatusString getOut() { return (BStatusString)get(out); }
  public void setOut(BStatusString v) { set(out, v, null); }
  public Property getOutProperty() { return out; }

  public BStringPoint() { setFacets(BFacets.DEFAULT); }

  public static final Type TYPE = Sys.loadType(BStringPoint.class);
  public Type getType() { return TYPE; }
}

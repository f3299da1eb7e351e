// Stand-in for the Niagara host: a binding child of a widget, tying it to the object its ord names.
package javax.baja.ui;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBinding extends BComponent
{
  public static final Property ord = newProperty(0, BOrd.NULL, null);

  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord, v, null); }

  /** The widget the binding sits on. */
  public BWidget getWidget() { return getParent() instanceof BWidget ? (BWidget)getParent() : null; }

  public static final Type TYPE = Sys.loadType(BBinding.class);
  public Type getType() { return TYPE; }
}

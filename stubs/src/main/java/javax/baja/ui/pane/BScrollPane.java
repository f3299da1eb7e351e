// Stand-in for the Niagara host: a pane scrolling one content widget.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BScrollBarPolicy;

public class BScrollPane extends BWidget
{
  public static final Property vpolicy = newProperty(0, BScrollBarPolicy.asNeeded, null);
  public static final Property hpolicy = newProperty(0, BScrollBarPolicy.asNeeded, null);

  public BScrollPane() {}
  public BScrollPane(BWidget content) { setChildWidget("content", content); }

  public void setVpolicy(BScrollBarPolicy v) { set(vpolicy, v, null); }
  public void setHpolicy(BScrollBarPolicy v) { set(hpolicy, v, null); }

  public static final Type TYPE = Sys.loadType(BScrollPane.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a pane holding one content widget.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BBorderPane extends BWidget
{
  public static final Property content = newProperty(0, new BWidget(), null);

  public BBorderPane() {}
  public BBorderPane(BWidget content) { setContent(content); }

  public BWidget getContent() { return (BWidget)get(content); }
  public void setContent(BWidget v) { set(content, v, null); }

  public static final Type TYPE = Sys.loadType(BBorderPane.class);
  public Type getType() { return TYPE; }
}

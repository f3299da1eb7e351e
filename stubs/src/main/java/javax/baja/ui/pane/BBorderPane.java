// Stand-in for the Niagara host: a pane around one content widget, with an optional label widget.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BBorderPane extends BWidget
{
  public static final Property padding = newProperty(0, BInsets.NULL, null);

  public BBorderPane() {}
  public BBorderPane(BWidget content) { setContent(content); }
  public BBorderPane(BWidget content, BInsets insets) { setContent(content); set(padding, insets); }
  /** The insets only space the content out on screen. */
  public BBorderPane(BWidget content, double top, double right, double bottom, double left) { setContent(content); }

  public void setContent(BWidget w) { setChildWidget("content", w); }
  public BWidget getLabel() { return (BWidget)get("label"); }

  public static final Type TYPE = Sys.loadType(BBorderPane.class);
  public Type getType() { return TYPE; }
}

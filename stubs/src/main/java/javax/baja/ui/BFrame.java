// Stand-in for the Niagara host: a frame holding one content widget.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFrame extends BWidget
{
  public void setContent(BWidget w) { setChildWidget("content", w); }

  public static final Type TYPE = Sys.loadType(BFrame.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: an empty region of a pane; it shows nothing.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNullWidget extends BWidget
{
  public void dump(StringBuilder sb, String indent) {}

  public static final Type TYPE = Sys.loadType(BNullWidget.class);
  public Type getType() { return TYPE; }
}

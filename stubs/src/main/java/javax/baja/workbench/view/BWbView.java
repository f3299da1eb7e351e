// Stand-in for the Niagara host: a Workbench view.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

public abstract class BWbView extends BWbEditor
{
  public static final Type TYPE = Sys.loadType(BWbView.class);
  public Type getType() { return TYPE; }
}

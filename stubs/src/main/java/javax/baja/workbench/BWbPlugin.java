// Stand-in for the Niagara host: a Workbench plugin (view, editor); it knows whether the user modified it.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbPlugin extends BWidget
{
  public static final Action setModified = newAction(0, null);
  public static final Topic pluginModified = newTopic(0, null);

  /** Marks the plugin modified and tells the links on pluginModified. */
  public void doSetModified()
  {
    modified = true;
    fire(pluginModified, null, null);
  }

  public boolean isModified() { return modified; }
  public void clearModified() { modified = false; }

  private boolean modified;

  public static final Type TYPE = Sys.loadType(BWbPlugin.class);
  public Type getType() { return TYPE; }
}

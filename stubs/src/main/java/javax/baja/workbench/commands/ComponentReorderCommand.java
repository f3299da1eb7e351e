// Stand-in for the Niagara host: the reorder dialog of a component's dynamic children; the shell prints it and hands it the user's answer.
package javax.baja.workbench.commands;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;

public class ComponentReorderCommand extends Command
{
  public ComponentReorderCommand(BWidget owner, BComponent comp)
  {
    super(owner, javax.baja.sys.Sys.getModuleForClass(BWidget.class), "commands.reorder");
    this.comp = comp;
  }

  /** Shows the dynamic slots in order; the answer (names in the new order) reorders them, no answer cancels. */
  public CommandArtifact doInvoke()
  {
    List<String> names = new ArrayList<>();
    for (Property p : comp.getDynamicPropertiesArray()) if (!(comp.get(p) instanceof javax.baja.sys.BLink)) names.add(p.getName());
    BWidgetShell shell = getOwner().getShell();
    if (shell == null) return null;
    shell.print("dialog Reorder " + comp.getName() + ": " + String.join(", ", names));
    String answer = shell.takeAnswer();
    if (answer == null) return null;
    List<Property> order = new ArrayList<>();
    for (String n : answer.trim().split("[\\s,]+"))
    {
      Property p = comp.getProperty(n);
      if (p == null || !names.contains(n)) { shell.print("dialog Reorder: no slot " + n + ", nothing reordered"); return null; }
      order.add(p);
    }
    comp.reorder(order.toArray(new Property[0]));
    return null;
  }

  private final BComponent comp;
}

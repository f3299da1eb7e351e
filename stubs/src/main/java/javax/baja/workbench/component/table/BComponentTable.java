// Stand-in for the Niagara host: a table of components with a controller for user input.
package javax.baja.workbench.component.table;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;

public class BComponentTable extends BTable
{
  public void setController(ComponentTableController c) { controller = c; c.table = this; }
  public ComponentTableController getController() { return controller; }

  public BComponent getComponentAt(int row)
  {
    BComponent[] rows = ((ComponentTableModel)getModel()).getRows();
    return row >= 0 && row < rows.length ? rows[row] : null;
  }

  private ComponentTableController controller = new ComponentTableController();
  { controller.table = this; }

  public static final Type TYPE = Sys.loadType(BComponentTable.class);
  public Type getType() { return TYPE; }
}

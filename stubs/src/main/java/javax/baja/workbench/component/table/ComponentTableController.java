// Stand-in for the Niagara host: handles the user's input on a component table.
package javax.baja.workbench.component.table;

import javax.baja.sys.BComponent;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.BTable;
import javax.baja.workbench.BWbShell;

public class ComponentTableController
{
  public BTable getTable() { return table; }

  /** By default a double-click opens the row's component in the shell. */
  protected void cellDoubleClicked(BMouseEvent event, int row, int column)
  {
    BComponent c = ((BComponentTable)table).getComponentAt(row);
    if (c != null && table.getShell() instanceof BWbShell) ((BWbShell)table.getShell()).hyperlink(new HyperlinkInfo(c.getNavOrd(), event));
  }

  /** The user double-clicks a cell. */
  public void doubleClick(int row, int column) { cellDoubleClicked(new BMouseEvent(BMouseEvent.MOUSE_CLICKED), row, column); }

  BTable table;
}

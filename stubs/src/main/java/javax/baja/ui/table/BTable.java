// Stand-in for the Niagara host: a table widget over a table model.
package javax.baja.ui.table;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
  public static final double ROW_HEIGHT = 16;

  public static final Property multipleSelection = newProperty(0, true, null);

  public TableModel getModel() { return model; }
  public void setModel(TableModel m) { model = m; }
  public void setMultipleSelection(boolean v) { setBoolean(multipleSelection, v, null); }

  public double getPreferredHeight() { return model == null ? 0 : (model.getRowCount() + 1) * ROW_HEIGHT; }

  private TableModel model;

  public static final Type TYPE = Sys.loadType(BTable.class);
  public Type getType() { return TYPE; }
}

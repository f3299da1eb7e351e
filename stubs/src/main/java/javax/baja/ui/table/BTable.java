// Stand-in for the Niagara host: a table; paint() takes the rows from the model, so changes show after a repaint.
package javax.baja.ui.table;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
  public void setModel(TableModel m) { model = m; m.table = this; }
  public TableModel getModel() { return model; }

  public void setMultipleSelection(boolean b) { multiple = b; }

  public void sortByColumn(int col, boolean ascending) { if (model != null) model.sortByColumn(col, ascending); }

  public static final double ROW_HEIGHT = 16;

  /** A header and the model's rows, ROW_HEIGHT each; columns as wide as their names. */
  public void computePreferredSize()
  {
    if (model == null) { setPreferredSize(0, 0); return; }
    javax.baja.gx.BFont f = javax.baja.gx.BFont.make("12pt sans-serif");
    double w = 0;
    for (int c = 0; c < model.getColumnCount(); c++) w += f.width(model.getColumnName(c)) + 8;
    setPreferredSize(w, (model.getRowCount() + 1) * ROW_HEIGHT);
  }

  /** Reads the header and rows from the model, as the screen shows them. */
  public void paint()
  {
    List<String> r = new ArrayList<>();
    if (model != null)
    {
      List<String> h = new ArrayList<>();
      for (int c = 0; c < model.getColumnCount(); c++) h.add(model.getColumnName(c));
      r.add(String.join(" | ", h));
      for (int i = 0; i < model.getRowCount(); i++)
      {
        List<String> cells = new ArrayList<>();
        for (int c = 0; c < model.getColumnCount(); c++) cells.add(String.valueOf(model.getValueAt(i, c)));
        r.add(String.join(" | ", cells));
      }
    }
    painted = r;
  }

  /** The rows as last painted. */
  public List<String> getPaintedRows() { return painted.size() < 2 ? new ArrayList<>() : painted.subList(1, painted.size()); }

  protected List<String> paintText() { return painted; }

  private TableModel model;
  private boolean multiple = true;
  private List<String> painted = new ArrayList<>();

  public static final Type TYPE = Sys.loadType(BTable.class);
  public Type getType() { return TYPE; }
}

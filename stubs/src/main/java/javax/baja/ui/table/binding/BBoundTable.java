// Stand-in for the Niagara host: a table showing the rows of the tables its bindings resolve (header, then rows).
package javax.baja.ui.table.binding;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.workbench.BWbShell;

public class BBoundTable extends BWidget
{
  public static final Property layout = newProperty(0, "", null);

  public String getLayout() { return getString(layout); }
  public void setLayout(String v) { setString(layout, v, null); }

  /** What the screen shows: each binding's table, resolved now. */
  protected List<String> paintText() { return rows(getBindings()); }

  /** The header and rows of each binding's table ("a | b"), resolved against the shell's active ord, or the reason it does not resolve. */
  public static List<String> rows(BBinding[] bindings)
  {
    List<String> r = new ArrayList<>();
    for (BBinding b : bindings)
    {
      BObject o;
      BWidgetShell shell = b.getWidget() == null ? null : b.getWidget().getShell();
      try { o = b.getOrd().get(shell instanceof BWbShell ? ((BWbShell)shell).getActiveOrdTarget().get() : null); }
      catch (RuntimeException e) { r.add(b.getOrd() + ": " + e.getMessage()); continue; }
      if (!(o instanceof BITable)) { r.add(b.getOrd() + ": not a table"); continue; }
      BITable<?> t = (BITable<?>)o;
      Column[] cols = t.getColumns().list();
      List<String> cells = new ArrayList<>();
      for (Column c : cols) cells.add(c.getDisplayName(null));
      r.add(String.join(" | ", cells));
      try (TableCursor<?> c = t.cursor())
      {
        while (c.next())
        {
          cells.clear();
          for (Column k : cols) cells.add(String.valueOf(c.cell(k) == null ? null : c.cell(k).toString(null)));
          r.add(String.join(" | ", cells));
        }
      }
    }
    return r;
  }

  public static final Type TYPE = Sys.loadType(BBoundTable.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a chart pane; it shows the series its chart bindings resolve as points (time | values).
package javax.baja.chart;

import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.table.binding.BBoundTable;

public class BChartPane extends BWidget
{
  protected List<String> paintText() { return BBoundTable.rows(getBindings()); }

  public static final Type TYPE = Sys.loadType(BChartPane.class);
  public Type getType() { return TYPE; }
}

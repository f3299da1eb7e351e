// Stand-in for the Niagara host: a pane laying out its child widgets in columns.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;

public class BGridPane extends BWidget
{
  public static final Property columnCount = newProperty(0, 1, null);
  public static final Property stretchColumn = newProperty(0, -1, null);
  public static final Property halign = newProperty(0, BHalign.center, null);

  public BGridPane() {}
  public BGridPane(int columns) { setInt(columnCount, columns, null); }

  public void setStretchColumn(int c) { setInt(stretchColumn, c, null); }
  public void setHalign(BHalign h) { set(halign, h, null); }

  public static final Type TYPE = Sys.loadType(BGridPane.class);
  public Type getType() { return TYPE; }
}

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
  public static final Property valign = newProperty(0, javax.baja.ui.enums.BValign.center, null);
  public static final Property columnGap = newProperty(0, 4.0, null);
  public static final Property rowGap = newProperty(0, 4.0, null);
  public static final Property colorRows = newProperty(0, false, null);
  public static final Property rowAlign = newProperty(0, javax.baja.ui.enums.BValign.center, null);

  public BGridPane() {}
  public BGridPane(int columns) { setInt(columnCount, columns, null); }

  public void setStretchColumn(int c) { setInt(stretchColumn, c, null); }
  public void setHalign(BHalign h) { set(halign, h, null); }
  public void setValign(javax.baja.ui.enums.BValign v) { set(valign, v, null); }
  public void setColumnCount(int c) { setInt(columnCount, c, null); }
  public void setColumnGap(double g) { setDouble(columnGap, g, null); }
  public void setRowGap(double g) { setDouble(rowGap, g, null); }
  public void setColorRows(boolean b) { setBoolean(colorRows, b, null); }
  public void setRowAlign(javax.baja.ui.enums.BValign v) { set(rowAlign, v, null); }

  /** Columns as wide as their widest child, rows as high as their highest, 4 pixels apart. */
  public void computePreferredSize()
  {
    int cols = Math.max(1, getInt(columnCount));
    BWidget[] kids = getChildWidgets();
    double[] w = new double[cols];
    double h = 0, row = 0;
    for (int i = 0; i < kids.length; i++)
    {
      kids[i].computePreferredSize();
      w[i % cols] = Math.max(w[i % cols], kids[i].getPreferredWidth());
      row = Math.max(row, kids[i].getPreferredHeight());
      if (i % cols == cols - 1 || i == kids.length - 1) { h += (h > 0 ? 4 : 0) + row; row = 0; }
    }
    double width = 0;
    for (double c : w) width += (width > 0 ? 4 : 0) + c;
    setPreferredSize(width, h);
  }

  public static final Type TYPE = Sys.loadType(BGridPane.class);
  public Type getType() { return TYPE; }
}

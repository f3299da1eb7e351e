// Stand-in for the Niagara host: a pane that flows its widgets down the pages of a PDF.
package com.tridium.pdf;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BPdfFlowPane extends BWidget
{
  /** Lays the child widgets out top to bottom, each with its preferred height. */
  public void setupPane()
  {
    layout.clear();
    double y = 0;
    for (BWidget w : getChildren(BWidget.class))
    {
      double h = w.getPreferredHeight();
      layout.add(new Object[] { w, y, h });
      y += h;
    }
    height = y;
  }

  /** The laid out widgets: { widget, y, height } each. */
  public List<Object[]> getLayout() { return layout; }

  public double getPreferredHeight() { return height; }

  private final List<Object[]> layout = new ArrayList<>();
  private double height;

  public static final Type TYPE = Sys.loadType(BPdfFlowPane.class);
  public Type getType() { return TYPE; }
}

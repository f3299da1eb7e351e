// Stand-in for the Niagara host: the look of the widgets (one fixed theme).
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

public final class Theme
{
  private Theme() {}

  public static LabelTheme label() { return LABEL; }
  public static TableTheme table() { return TABLE; }
  public static GridPaneTheme gridPane() { return GRID; }
  public static DropDownTheme dropDown() { return DROP; }
  public static WidgetTheme widget() { return WIDGET; }

  public static class WidgetTheme
  {
    public BBrush getSelectionForeground() { return BColor.make(255, 255, 255).toBrush(); }
    public BBrush getSelectionBackground() { return BColor.make(51, 102, 204).toBrush(); }
  }

  public static class TableTheme
  {
    public BBrush getGridBrush() { return BColor.make(192, 192, 192).toBrush(); }
    public BBrush getBandBrush() { return BColor.make(255, 255, 255).toBrush(); }
  }

  public static class GridPaneTheme
  {
    public BBrush getControlHeader() { return BColor.make(224, 224, 224).toBrush(); }
  }

  public static class DropDownTheme
  {
    public BFont getTextFont() { return BFont.make("12pt sans-serif"); }
  }

  private static final LabelTheme LABEL = new LabelTheme();
  private static final TableTheme TABLE = new TableTheme();
  private static final GridPaneTheme GRID = new GridPaneTheme();
  private static final DropDownTheme DROP = new DropDownTheme();
  private static final WidgetTheme WIDGET = new WidgetTheme();
}

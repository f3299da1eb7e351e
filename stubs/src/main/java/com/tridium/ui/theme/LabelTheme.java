// Stand-in for the Niagara host: the look of labels.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.ui.BWidget;

public class LabelTheme
{
  public BFont getTextFont(BWidget w) { return BFont.make("12pt sans-serif"); }
  public BBrush getTextDisabled(BWidget w) { return BColor.make(160, 160, 160).toBrush(); }
}

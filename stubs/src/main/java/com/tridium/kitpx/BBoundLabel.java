// Stand-in for the Niagara host: the kitPx label a binding writes text into.
package com.tridium.kitpx;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBoundLabel extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public static final Property font = newProperty(0, BFont.NULL, null);
  public static final Property background = newProperty(0, BBrush.NULL, null);
  public static final Property border = newProperty(0, BBorder.NULL, null);
  public static final Property padding = newProperty(0, BInsets.NULL, null);

  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v, null); }
  public void setFont(BFont v) { set(font, v, null); }
  public void setBackground(BBrush v) { set(background, v, null); }
  public void setBorder(BBorder v) { set(border, v, null); }
  public void setPadding(BInsets v) { set(padding, v, null); }

  protected List<String> paintText() { List<String> r = new ArrayList<>(); r.add("\"" + getText() + "\""); return r; }

  public static final Type TYPE = Sys.loadType(BBoundLabel.class);
  public Type getType() { return TYPE; }
}

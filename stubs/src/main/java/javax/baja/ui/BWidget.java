// Stand-in for the Niagara host: a widget, a plain holder of state; paint() records what the screen would show.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidget extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public static final Property visible = newProperty(0, true, null);

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public boolean getVisible() { return getBoolean(visible); }
  public void setVisible(boolean v) { setBoolean(visible, v, null); }

  public static final Type TYPE = Sys.loadType(BWidget.class);
  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  /** The shell this widget is shown in, or null. */
  public BWidgetShell getShell()
  {
    for (BComplex c = this; c != null; c = c.getParent()) if (c instanceof BWidgetShell) return (BWidgetShell)c;
    return null;
  }

  public BWidget getParentWidget() { return getParent() instanceof BWidget ? (BWidget)getParent() : null; }

  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  public BBinding[] getBindings() { return getChildren(BBinding.class); }

  /** Puts the widget in the named child slot, replacing what was there. */
  protected void setChildWidget(String name, BWidget w)
  {
    if (get(name) != null) remove(name);
    if (w != null) add(name, w);
  }

  /** A transient link from the source's slot to a slot of this widget; a source inside the widget is named by its relative slot path. */
  public void linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    // slots get their names when their type's slots are first loaded
    loadSlots();
    source.loadSlots();
    String rel = "";
    for (BComplex c = source; c != null && c != this; c = c.getParent()) rel = c.getName() + (rel.isEmpty() ? "" : "/" + rel);
    javax.baja.sys.BLink link;
    if (source.getParent() != null && isAncestorOf(source)) link = new javax.baja.sys.BLink(BOrd.make("slot:" + rel), sourceSlot.getName(), targetSlot.getName(), true);
    else if (source.isMounted()) link = new javax.baja.sys.BLink(source.getHandleOrd(), sourceSlot.getName(), targetSlot.getName(), true);
    else link = new javax.baja.sys.BLink(source, sourceSlot.getName(), targetSlot.getName());
    add(name == null ? "link?" : name, link, javax.baja.sys.Flags.TRANSIENT);
  }

  private boolean isAncestorOf(BComplex c)
  {
    for (; c != null; c = c.getParent()) if (c == this) return true;
    return false;
  }

////////////////////////////////////////////////////////////////
// Layout
////////////////////////////////////////////////////////////////

  /** Preferred size: the largest preferred size of the child widgets. */
  public void computePreferredSize()
  {
    double w = 0, h = 0;
    for (BWidget k : getChildWidgets())
    {
      k.computePreferredSize();
      w = Math.max(w, k.getPreferredWidth());
      h = Math.max(h, k.getPreferredHeight());
    }
    setPreferredSize(w, h);
  }

  public void setPreferredSize(double w, double h) { prefW = w; prefH = h; sized = true; }
  public double getPreferredWidth() { sizeOnce(); return prefW; }
  public double getPreferredHeight() { sizeOnce(); return prefH; }

  /** A widget never sized computes its preferred size when first asked. */
  private void sizeOnce()
  {
    if (sized || sizing) return;
    sizing = true;
    try { computePreferredSize(); }
    finally { sizing = false; }
  }

  public void setSize(double w, double h) { width = w; height = h; }

  /** Lays the widget out again after its content changed. */
  public void relayout() { computePreferredSize(); }
  public double getWidth() { return width; }
  public double getHeight() { return height; }

////////////////////////////////////////////////////////////////
// Painting
////////////////////////////////////////////////////////////////

  /** Paints this widget and its children again; a widget repaints itself when its own properties change. */
  public void repaint() { paint(); }

  /**
   * Draws nothing and only recurses into the child widgets; a Niagara widget paints onto a
   * graphics context.
   */
  public void paint() { for (BWidget k : getChildWidgets()) k.paint(); }

  /** What the widget shows, as text lines; empty for panes. */
  protected List<String> paintText() { return new ArrayList<>(); }

  /** The widget tree as shown: type, painted lines, then the visible children, indented. */
  public void dump(StringBuilder sb, String indent)
  {
    if (!getVisible()) return;
    List<String> lines = paintText();
    sb.append(indent).append(getType().getTypeName());
    if (!lines.isEmpty()) sb.append(' ').append(lines.get(0));
    if (toolTip != null) sb.append(" tooltip=\"").append(toolTip).append('"');
    sb.append('\n');
    for (int i = 1; i < lines.size(); i++) sb.append(indent).append("  ").append(lines.get(i)).append('\n');
    for (BWidget k : getChildWidgets()) k.dump(sb, indent + "  ");
  }

  /** The tool tip the widget shows under the mouse. */
  public void setToolTip(String t) { toolTip = t; }
  public String getToolTip() { return toolTip; }

  private String toolTip;
  private double prefW, prefH, width, height;
  private boolean sized, sizing;
}

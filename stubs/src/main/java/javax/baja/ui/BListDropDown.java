// Stand-in for the Niagara host: a drop-down showing the selected item of its list.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BFont;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;

public class BListDropDown extends BWidget
{
  public static final Property list = newProperty(0, new BList(), null);
  public static final javax.baja.sys.Topic listActionPerformed = newTopic(0, null);

  public BList getList() { return (BList)get(list); }

  public int getSelectedIndex() { return getList().getSelection().getItem(); }
  public void setSelectedIndex(int i) { getList().getSelection().select(i); }

  /**
   * Niagara pops up the list when the drop-down opens, whereas this stub only sets a flag that
   * paintText reports as open.
   */
  public void openDropDown() { open = true; }
  public void closeDropDown() { open = false; }

  public void computePreferredSize()
  {
    BFont f = BFont.make("12pt sans-serif");
    double w = 40;
    for (int i = 0; i < getList().getItemCount(); i++) w = Math.max(w, f.width(getList().getItem(i)) + 24);
    setPreferredSize(w, f.getHeight() + 8);
  }

  /** The selected item, then every item of the list marked as selected or not. */
  protected List<String> paintText()
  {
    List<String> r = new ArrayList<>();
    BList l = getList();
    int s = getSelectedIndex();
    r.add("\"" + (s < 0 ? "" : l.getItem(s)) + "\"" + (getEnabled() ? "" : " disabled") + (open ? " open" : ""));
    for (int i = 0; i < l.getItemCount(); i++) r.add((i == s ? "* " : "- ") + l.getItem(i));
    return r;
  }

  /** The list shows inside the drop-down's own lines. */
  public void dump(StringBuilder sb, String indent)
  {
    if (!getVisible()) return;
    List<String> lines = paintText();
    sb.append(indent).append(getType().getTypeName()).append(' ').append(lines.get(0)).append('\n');
    for (int i = 1; i < lines.size(); i++) sb.append(indent).append("  ").append(lines.get(i)).append('\n');
  }

  private boolean open;

  public static final Type TYPE = Sys.loadType(BListDropDown.class);
  public Type getType() { return TYPE; }
}

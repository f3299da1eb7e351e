// Stand-in for the Niagara host: a check box; pressing it toggles the selection and fires actionPerformed.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BCheckBox extends BButton
{
  public static final Property selected = newProperty(0, false, null);
  public static final Topic actionPerformed = newTopic(0, null);

  public BCheckBox() {}
  public BCheckBox(String text) { setText(text); }

  public boolean isSelected() { return getBoolean(selected); }
  public void setSelected(boolean v) { setBoolean(selected, v, null); }

  public void press()
  {
    if (!getEnabled()) return;
    setSelected(!isSelected());
    fire(actionPerformed, null, null);
  }

  protected List<String> paintText() { List<String> r = new ArrayList<>(); r.add((isSelected() ? "[x] " : "[ ] ") + getText() + (getEnabled() ? "" : " disabled")); return r; }

  public static final Type TYPE = Sys.loadType(BCheckBox.class);
  public Type getType() { return TYPE; }
}

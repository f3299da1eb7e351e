// Stand-in for the Niagara host: a one-line text field; the user's typing replaces its text and fires textModified.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BTextField extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public static final Property editable = newProperty(0, true, null);
  public static final Topic textModified = newTopic(0, null);

  public BTextField() {}
  public BTextField(String text, int columns, boolean editable)
  {
    setText(text);
    setBoolean(BTextField.editable, editable, null);
    this.columns = columns;
  }

  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v == null ? "" : v, null); }

  /** The user types the text into the field. */
  public void type(String s)
  {
    if (!getBoolean(editable) || !getEnabled()) return;
    setText(s);
    fire(textModified, null, null);
  }

  public void computePreferredSize() { setPreferredSize(columns * 7 + 8, 22); }

  protected List<String> paintText() { List<String> r = new ArrayList<>(); r.add("\"" + getText() + "\"" + (getBoolean(editable) ? "" : " readonly")); return r; }

  private int columns = 20;

  public static final Type TYPE = Sys.loadType(BTextField.class);
  public Type getType() { return TYPE; }
}

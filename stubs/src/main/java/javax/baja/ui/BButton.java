// Stand-in for the Niagara host: a push button running a command.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.event.BMouseEvent;

public class BButton extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public static final Property image = newProperty(0, BImage.NULL, null);
  public static final Property font = newProperty(0, BFont.NULL, null);
  public static final Property buttonStyle = newProperty(0, BButtonStyle.normal, null);
  public static final Topic mouseEvent = newTopic(0, null);

  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v == null ? "" : v, null); }
  public BImage getImage() { return (BImage)get(image); }
  public void setImage(BImage v) { set(image, v, null); }
  public BFont getFont() { return (BFont)get(font); }
  public void setFont(BFont v) { set(font, v, null); }
  public void setButtonStyle(BButtonStyle v) { set(buttonStyle, v, null); }

  public BButton() {}
  public BButton(Command cmd) { setCommand(cmd, true, true); }

  /** Attaches the command; its label and icon replace the button's text and image when asked. */
  public void setCommand(Command cmd, boolean useLabel, boolean useIcon)
  {
    command = cmd;
    if (useLabel && cmd.getLabel() != null) setText(cmd.getLabel());
    if (useIcon && cmd.icon != null && !cmd.icon.isNull()) setImage(cmd.icon);
  }

  public void setMouseCursor(MouseCursor c) { cursor = c; }

  /** The user moves the mouse over the button, presses it and moves away. */
  public void press()
  {
    mouse(BMouseEvent.MOUSE_ENTERED);
    if (getEnabled() && command != null) command.invoke(new BMouseEvent(BMouseEvent.MOUSE_CLICKED));
    mouse(BMouseEvent.MOUSE_EXITED);
  }

  /** The UI hands the mouse event to the links on mouseEvent; a failing handler is logged, as the event loop does. */
  private void mouse(int id)
  {
    try { fire(mouseEvent, new BMouseEvent(id), null); }
    catch (RuntimeException e) { java.util.logging.Logger.getLogger("ui").warning("mouse event " + id + " of " + getText() + " failed: " + e); }
  }

  public void computePreferredSize()
  {
    BFont f = getFont().isNull() ? BFont.make("12pt sans-serif") : getFont();
    setPreferredSize(f.width(getText()) + (getImage().isNull() ? 0 : 20) + 12, Math.max(f.getHeight(), 16) + 8);
  }

  protected List<String> paintText()
  {
    List<String> r = new ArrayList<>();
    r.add("[" + getText() + "]" + (getImage().isNull() ? "" : " image=" + getImage()) + (getEnabled() ? "" : " disabled") + (cursor == MouseCursor.normal ? "" : " cursor=" + cursor));
    return r;
  }

  private Command command;
  private MouseCursor cursor = MouseCursor.normal;

  public static final Type TYPE = Sys.loadType(BButton.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a mouse event (504 entered, 505 exited, 500 clicked, 501 pressed, 502 released).
package javax.baja.ui.event;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMouseEvent extends BInputEvent
{
  public static final int MOUSE_CLICKED = 500;
  public static final int MOUSE_ENTERED = 504;
  public static final int MOUSE_EXITED = 505;

  public static final BMouseEvent DEFAULT = new BMouseEvent();

  public BMouseEvent() { this(0); }
  public BMouseEvent(int id) { super(id); }

  public BObject decodeFromString(String s) { return new BMouseEvent(Integer.parseInt(s.trim())); }

  public static final Type TYPE = Sys.loadType(BMouseEvent.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a user input event, known by its id.
package javax.baja.ui.event;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BInputEvent extends BSimple
{
  protected BInputEvent(int id) { this.id = id; }

  public int getId() { return id; }

  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BInputEvent)o).id == id; }
  public int hashCode() { return id; }
  public String encodeToString() { return String.valueOf(id); }
  public abstract BObject decodeFromString(String s);

  private final int id;

  public static final Type TYPE = Sys.loadType(BInputEvent.class);
  public Type getType() { return TYPE; }
}

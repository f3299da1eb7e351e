// Stand-in for the Niagara host: the instructions shown with an alarm, one text a line.
package javax.baja.alarm;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlarmInstructions extends BSimple
{
  public static final BAlarmInstructions DEFAULT = new BAlarmInstructions("");

  private BAlarmInstructions(String text) { this.text = text; }

  public boolean isEmpty() { return text.isEmpty(); }
  public String encodeToString() { return text; }
  public BObject decodeFromString(String s) { return s.isEmpty() ? DEFAULT : new BAlarmInstructions(s); }
  public boolean equals(Object o) { return o instanceof BAlarmInstructions && ((BAlarmInstructions)o).text.equals(text); }
  public int hashCode() { return text.hashCode(); }

  private final String text;

  public static final Type TYPE = Sys.loadType(BAlarmInstructions.class);
  public Type getType() { return TYPE; }
}

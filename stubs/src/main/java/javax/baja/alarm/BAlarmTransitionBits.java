// Stand-in for the Niagara host: a set of alarm transitions (toOffnormal, toFault, toNormal, toAlert).
package javax.baja.alarm;

import java.io.IOException;

import javax.baja.sys.BBitString;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlarmTransitionBits extends BBitString
{
  public static final int TO_OFFNORMAL = 0;
  public static final int TO_FAULT = 1;
  public static final int TO_NORMAL = 2;
  private static final String[] TAGS = { "toOffnormal", "toFault", "toNormal", "toAlert" };

  public static final BAlarmTransitionBits DEFAULT = new BAlarmTransitionBits(1 | 2 | 8);

  public static BAlarmTransitionBits make(int bits) { return new BAlarmTransitionBits(bits & 15); }

  private BAlarmTransitionBits(int bits) { this.bits = bits; }

  public boolean getBit(int ordinal) { return (bits & (1 << ordinal)) != 0; }
  public int[] getOrdinals() { return new int[] { 0, 1, 2, 3 }; }
  public String getDisplayTag(int ordinal, Context cx) { return TAGS[ordinal]; }
  public boolean isEmpty() { return bits == 0; }
  public String getEmptyTag() { return "none"; }

  public String encodeToString()
  {
    if (bits == 0) return "none";
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < 4; i++) if (getBit(i)) s.append(s.length() == 0 ? "" : "|").append(TAGS[i]);
    return s.toString();
  }

  /** Tags joined by '|', or none. */
  public BObject decodeFromString(String s) throws IOException
  {
    int b = 0;
    for (String t : s.split("\\|"))
    {
      t = t.trim();
      if (t.isEmpty() || t.equals("none")) continue;
      int i = java.util.Arrays.asList(TAGS).indexOf(t);
      if (i < 0) throw new IOException("Invalid transition: " + t);
      b |= 1 << i;
    }
    return make(b);
  }

  public boolean equals(Object o) { return o instanceof BAlarmTransitionBits && ((BAlarmTransitionBits)o).bits == bits; }
  public int hashCode() { return bits; }

  private final int bits;

  public static final Type TYPE = Sys.loadType(BAlarmTransitionBits.class);
  public Type getType() { return TYPE; }
}

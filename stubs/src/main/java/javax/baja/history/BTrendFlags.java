// Stand-in for the Niagara host: the flags of a trend record (start, outOfOrder, hidden, modified, interpolated).
package javax.baja.history;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.baja.sys.BBitString;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTrendFlags extends BBitString
{
  public static final BTrendFlags DEFAULT = new BTrendFlags(0);

  public static BTrendFlags make(int bits) { return bits == 0 ? DEFAULT : new BTrendFlags(bits); }

  private BTrendFlags(int bits) { this.bits = bits; }

  public boolean getBit(String tag)
  {
    int i = TAGS.indexOf(tag);
    if (i < 0) throw new IllegalArgumentException("Invalid trend flag " + tag);
    return (bits & (1 << i)) != 0;
  }

  /** Ordinals are the bit masks 0x01..0x10. */
  public boolean getBit(int ordinal) { return (bits & ordinal) != 0; }
  public int[] getOrdinals() { return new int[] { 1, 2, 4, 8, 16 }; }
  public String getDisplayTag(int ordinal, Context cx) { return TAGS.get(Integer.numberOfTrailingZeros(ordinal)); }
  public boolean isEmpty() { return bits == 0; }
  public String getEmptyTag() { return "{}"; }

  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < TAGS.size(); i++) if ((bits & (1 << i)) != 0) s.append(s.length() > 0 ? "," : "").append(TAGS.get(i));
    return s.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    int b = 0;
    for (String t : s.replace("{", "").replace("}", "").split(","))
    {
      if (t.trim().isEmpty()) continue;
      int i = TAGS.indexOf(t.trim());
      if (i < 0) throw new IOException("Invalid trend flags: " + s);
      b |= 1 << i;
    }
    return make(b);
  }

  public boolean equals(Object o) { return o instanceof BTrendFlags && ((BTrendFlags)o).bits == bits; }
  public int hashCode() { return bits; }

  private static final List<String> TAGS = Arrays.asList("start", "outOfOrder", "hidden", "modified", "interpolated");
  private final int bits;

  public static final Type TYPE = Sys.loadType(BTrendFlags.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: status bits (disabled, fault, down, alarm, stale, overridden, null) with facets.
package javax.baja.status;

import java.io.IOException;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus extends BSimple
{
  public static final int DISABLED = 1;
  public static final int FAULT = 2;
  public static final int DOWN = 4;
  public static final int ALARM = 8;
  public static final int STALE = 16;
  public static final int OVERRIDDEN = 32;
  /**
   * The stub's bits stop at null (64); Niagara's BStatus also has an unacked-alarm bit (128), so
   * that name is rejected by decodeFromString here.
   */
  public static final int NULL = 64;

  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null" };

  public static final BStatus ok = new BStatus(0, BFacets.DEFAULT);
  public static final BStatus disabled = new BStatus(DISABLED, BFacets.DEFAULT);
  public static final BStatus fault = new BStatus(FAULT, BFacets.DEFAULT);
  public static final BStatus down = new BStatus(DOWN, BFacets.DEFAULT);
  public static final BStatus alarm = new BStatus(ALARM, BFacets.DEFAULT);
  public static final BStatus stale = new BStatus(STALE, BFacets.DEFAULT);
  public static final BStatus overridden = new BStatus(OVERRIDDEN, BFacets.DEFAULT);
  public static final BStatus nullStatus = new BStatus(NULL, BFacets.DEFAULT);
  public static final BStatus DEFAULT = ok;

  public static BStatus make(int bits) { return make(bits, BFacets.DEFAULT); }

  public static BStatus make(int bits, BFacets facets)
  {
    if (facets == null || facets.isNull())
      switch (bits)
      {
        case 0: return ok;
        case FAULT: return fault;
        case NULL: return nullStatus;
      }
    return new BStatus(bits, facets == null ? BFacets.DEFAULT : facets);
  }

  public static BStatus make(BStatus s, int bit, boolean set) { return make(set ? s.bits | bit : s.bits & ~bit, s.facets); }
  public static BStatus make(BStatus s, BFacets facets) { return make(s.bits, facets); }
  public static BStatus makeFault(BStatus s, boolean set) { return make(s, FAULT, set); }

  private BStatus(int bits, BFacets facets) { this.bits = bits; this.facets = facets; }

  public int getBits() { return bits; }
  public BStatus getStatus() { return this; }
  public BFacets getFacets() { return facets; }

  public boolean isOk() { return bits == 0; }
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isAlarm() { return (bits & ALARM) != 0; }
  public boolean isOverridden() { return (bits & OVERRIDDEN) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() > 1 ? "," : "").append(NAMES[i]);
    if (bits == 0) sb.append("ok");
    for (String k : facets.list()) sb.append(' ').append(k).append('=').append(facets.get(k));
    return sb.append('}').toString();
  }

  public String toString() { return toString(null); }

  /** Text: ok, or the set bit names joined by commas. */
  public String encodeToString()
  {
    if (bits == 0) return "ok";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() > 0 ? "," : "").append(NAMES[i]);
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    int b = 0;
    for (String n : s.replace("{", "").replace("}", "").split(","))
    {
      n = n.trim();
      if (n.isEmpty() || n.equals("ok")) continue;
      int i = java.util.Arrays.asList(NAMES).indexOf(n);
      if (i < 0) throw new IOException("Invalid status: " + s);
      b |= 1 << i;
    }
    return make(b);
  }

  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits && ((BStatus)o).facets.equals(facets); }
  public int hashCode() { return bits; }

  private final int bits;
  private final BFacets facets;

  public static final Type TYPE = Sys.loadType(BStatus.class);
  public Type getType() { return TYPE; }
}

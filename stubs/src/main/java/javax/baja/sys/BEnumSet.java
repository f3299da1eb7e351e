// Stand-in for the Niagara host: a set of enum ordinals.
package javax.baja.sys;

import java.io.IOException;
import java.util.Arrays;

public final class BEnumSet extends BSimple
{
  public static final BEnumSet DEFAULT = new BEnumSet(new int[0]);

  public static BEnumSet make(int[] ordinals) { return ordinals.length == 0 ? DEFAULT : new BEnumSet(ordinals.clone()); }

  private BEnumSet(int[] ordinals) { this.ordinals = ordinals; }

  public int[] getOrdinals() { return ordinals.clone(); }

  public boolean contains(int ordinal)
  {
    for (int o : ordinals) if (o == ordinal) return true;
    return false;
  }

  /** Ordinals separated by commas. */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (int o : ordinals) sb.append(sb.length() > 0 ? "," : "").append(o);
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    if (s.trim().isEmpty()) return DEFAULT;
    try { return make(Arrays.stream(s.split(",")).mapToInt(x -> Integer.parseInt(x.trim())).toArray()); }
    catch (NumberFormatException e) { throw new IOException("Invalid enum set: " + s); }
  }

  public boolean equals(Object o) { return o instanceof BEnumSet && Arrays.equals(((BEnumSet)o).ordinals, ordinals); }
  public int hashCode() { return Arrays.hashCode(ordinals); }

  private final int[] ordinals;

  public static final Type TYPE = Sys.loadType(BEnumSet.class);
  public Type getType() { return TYPE; }
}

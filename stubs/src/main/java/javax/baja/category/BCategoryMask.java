// Stand-in for the Niagara host: the set of categories (by index, from 1) a component belongs to; text "1,3", "" for none.
package javax.baja.category;

import java.io.IOException;
import java.util.BitSet;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCategoryMask extends BSimple
{
  public static final BCategoryMask NULL = new BCategoryMask(new BitSet());
  public static final BCategoryMask DEFAULT = NULL;

  public static BCategoryMask make(String s)
  {
    BitSet b = new BitSet();
    for (String p : s.split(","))
    {
      p = p.trim();
      if (p.isEmpty()) continue;
      int i = Integer.parseInt(p);
      if (i < 1) throw new IllegalArgumentException("Invalid category index " + p);
      b.set(i);
    }
    return b.isEmpty() ? NULL : new BCategoryMask(b);
  }

  private BCategoryMask(BitSet bits) { this.bits = bits; }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) sb.append(sb.length() > 0 ? "," : "").append(i);
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(s); }
    catch (RuntimeException e) { throw new IOException("Invalid category mask: " + s); }
  }

  public boolean equals(Object o) { return o instanceof BCategoryMask && ((BCategoryMask)o).bits.equals(bits); }
  public int hashCode() { return bits.hashCode(); }

  private final BitSet bits;

  public static final Type TYPE = Sys.loadType(BCategoryMask.class);
  public Type getType() { return TYPE; }
}

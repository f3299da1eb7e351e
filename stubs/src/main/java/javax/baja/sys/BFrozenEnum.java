// Stand-in for the Niagara host: an enum whose range is its class's public static final instances.
package javax.baja.sys;

import java.io.IOException;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  /** The name of the public static final field holding this instance. */
  public String getTag() { return getRange().getTag(ordinal); }

  /** Built on first use from the class's instances, never at construction. */
  public BEnumRange getRange() { return BEnumRange.frozen(getClass()); }

  public int hashCode() { return ordinal; }

  public String encodeToString() { return getTag(); }

  /** A tag of the range, or an ordinal. */
  public BObject decodeFromString(String s) throws IOException
  {
    BEnumRange r = getRange();
    String t = s.trim();
    try
    {
      if (r.isTag(t)) return r.get(t);
      return r.get(Integer.parseInt(t), false);
    }
    catch (RuntimeException e) { throw new IOException("Invalid " + getClass().getSimpleName() + ": " + s); }
  }

  private final int ordinal;
}

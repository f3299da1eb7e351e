// Stand-in for the Niagara host: an enum value given by an ordinal and any range.
package javax.baja.sys;

import java.io.IOException;

public final class BDynamicEnum extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);

  public static BDynamicEnum make(int ordinal) { return make(ordinal, BEnumRange.DEFAULT); }

  public static BDynamicEnum make(int ordinal, BEnumRange range)
  {
    if (range == null) range = BEnumRange.DEFAULT;
    return ordinal == 0 && range.equals(BEnumRange.DEFAULT) ? DEFAULT : new BDynamicEnum(ordinal, range);
  }

  public static BDynamicEnum make(BEnum e)
  {
    return e instanceof BDynamicEnum ? (BDynamicEnum)e : make(e.getOrdinal(), e.getRange());
  }

  private BDynamicEnum(int ordinal, BEnumRange range)
  {
    this.ordinal = ordinal;
    this.range = range;
  }

  public int getOrdinal() { return ordinal; }
  public BEnumRange getRange() { return range; }

  /** The range's tag, else the ordinal as text. */
  public String getTag() { return range.isOrdinal(ordinal) ? range.getTag(ordinal) : String.valueOf(ordinal); }

  /** Shown with the range of the slot's facets when it carries none of its own. */
  public String toString(Context cx)
  {
    BObject r = cx == null || !range.equals(BEnumRange.DEFAULT) ? null : cx.getFacets().get("range");
    if (r instanceof BEnumRange && ((BEnumRange)r).isOrdinal(ordinal)) return make(ordinal, (BEnumRange)r).toString(cx);
    return super.toString(cx);
  }

  public boolean equals(Object o)
  {
    return o instanceof BDynamicEnum && ((BDynamicEnum)o).ordinal == ordinal && ((BDynamicEnum)o).range.equals(range);
  }
  public int hashCode() { return ordinal * 31 + range.hashCode(); }

  /** "ordinal", or "ordinal@range" when the range is not empty. */
  public String encodeToString() throws IOException
  {
    return range.equals(BEnumRange.DEFAULT) ? String.valueOf(ordinal) : ordinal + "@" + range.encodeToString();
  }

  /** "ordinal" or "tag" (in this value's range), or either followed by "@range". */
  public BObject decodeFromString(String s) throws IOException
  {
    int at = s.indexOf('@');
    BEnumRange r = at < 0 ? range : (BEnumRange)BEnumRange.DEFAULT.decodeFromString(s.substring(at + 1));
    String v = (at < 0 ? s : s.substring(0, at)).trim();
    if (v.matches("-?\\d+")) return make(Integer.parseInt(v), r);
    if (r.isTag(v)) return make(r.tagToOrdinal(v), r);
    throw new IOException("Invalid enum value: " + s);
  }

  private final int ordinal;
  private final BEnumRange range;

  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
  public Type getType() { return TYPE; }
}

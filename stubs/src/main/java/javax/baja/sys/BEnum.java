// Stand-in for the Niagara host: the base of the enumeration simples (an ordinal with a tag in a range).
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BEnum extends BSimple implements BIDataValue
{
  public abstract int getOrdinal();
  public abstract String getTag();
  public abstract BEnumRange getRange();

  public BEnum getEnum() { return this; }

  /** The tag with slot-name escapes ($20 etc.) undone. */
  public String getDisplayTag(Context cx) { return BFacets.unesc(getTag()); }

  /**
   * The context is ignored in this stub, so no lexicon text is used; Niagara's BEnum looks the tag
   * up in a lexicon first.
   */
  public String toString(Context cx) { return getDisplayTag(cx); }

  public static final Type TYPE = Sys.loadType(BEnum.class);
}

// Stand-in for the Niagara host: an immutable boolean (two instances).
package javax.baja.sys;

import java.io.IOException;

import javax.baja.data.BIDataValue;

public final class BBoolean extends BSimple implements BIDataValue
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  /** "true" or "false", any case. */
  public static BBoolean make(String s)
  {
    String t = s.trim();
    if (t.equalsIgnoreCase("true")) return TRUE;
    if (t.equalsIgnoreCase("false")) return FALSE;
    throw new BajaRuntimeException("Invalid boolean: " + s);
  }

  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }
  public boolean isActive() { return b; }

  /** "true"/"false", or the facets trueText/falseText when the context has them. */
  public String toString(Context cx)
  {
    BFacets f = cx == null ? null : cx.getFacets();
    BObject t = f == null ? null : f.get(b ? "trueText" : "falseText");
    return t == null ? encodeToString() : t.toString();
  }

  public String encodeToString() { return b ? "true" : "false"; }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(s); }
    catch (BajaRuntimeException e) { throw new IOException(e.getMessage()); }
  }

  private final boolean b;

  public static final Type TYPE = Sys.loadType(BBoolean.class);
  public Type getType() { return TYPE; }
}

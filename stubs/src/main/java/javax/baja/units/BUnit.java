// Stand-in for the Niagara host: a unit of measure, named as in the unit database, with its symbol.
package javax.baja.units;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit extends BSimple
{
  public static final BUnit NULL = new BUnit("null", "");
  public static final BUnit DEFAULT = NULL;

  public static BUnit getUnit(String name) { return UnitDatabase.getUnit(name); }

  BUnit(String name, String symbol)
  {
    this.name = name;
    this.symbol = symbol;
  }

  public String getSymbol() { return symbol; }

  public boolean equals(Object o) { return o instanceof BUnit && ((BUnit)o).name.equals(name); }
  public int hashCode() { return name.hashCode(); }

  public String encodeToString() { return name; }

  public BObject decodeFromString(String s) throws IOException
  {
    String t = s.trim();
    if (t.isEmpty() || t.equals(NULL.name)) return NULL;
    try { return UnitDatabase.getUnit(t); }
    catch (BajaRuntimeException e) { throw new IOException(e.getMessage()); }
  }

  private final String name;
  private final String symbol;

  public static final Type TYPE = Sys.loadType(BUnit.class);
  public Type getType() { return TYPE; }
}

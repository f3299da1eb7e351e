// Stand-in for the Niagara host: the unit database, holding the units this code asks for by name.
package javax.baja.units;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BajaRuntimeException;

public final class UnitDatabase
{
  private UnitDatabase() {}

  public static BUnit getUnit(String name)
  {
    BUnit u = UNITS.get(name);
    if (u == null) throw new BajaRuntimeException("Unknown unit: " + name);
    return u;
  }

  private static final Map<String, BUnit> UNITS = new HashMap<>();
  static
  {
    String[][] table = {
      { "kilowatt hour", "kWh" },
      { "kilowatt", "kW" },
      { "hertz", "Hz" },
      { "second", "s" },
    };
    for (String[] u : table) UNITS.put(u[0], new BUnit(u[0], u[1]));
  }
}

// Stand-in for the Niagara host: slot names mapped to display-name formats (a component's displayNames).
package javax.baja.util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNameMap extends BSimple
{
  public static final BNameMap DEFAULT = new BNameMap(new LinkedHashMap<>());
  public static final BNameMap NULL = DEFAULT;

  public static BNameMap make(BNameMap base, String name, BFormat format)
  {
    Map<String, BFormat> m = new LinkedHashMap<>(base.map);
    m.put(name, format);
    return new BNameMap(m);
  }

  public static BNameMap remove(BNameMap base, String name)
  {
    if (!base.map.containsKey(name)) return base;
    Map<String, BFormat> m = new LinkedHashMap<>(base.map);
    m.remove(name);
    return m.isEmpty() ? DEFAULT : new BNameMap(m);
  }

  private BNameMap(Map<String, BFormat> map) { this.map = map; }

  public String[] list() { return map.keySet().toArray(new String[0]); }
  public BFormat get(String name) { return map.get(name); }

  /** name=format pairs separated by ';'. */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BFormat> e : map.entrySet()) sb.append(sb.length() > 0 ? ";" : "").append(e.getKey()).append('=').append(e.getValue().getFormat());
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    BNameMap r = DEFAULT;
    for (String p : s.split(";"))
    {
      if (p.trim().isEmpty()) continue;
      int eq = p.indexOf('=');
      if (eq < 0) throw new IOException("Expected name=format: " + p);
      r = make(r, p.substring(0, eq).trim(), BFormat.make(p.substring(eq + 1)));
    }
    return r;
  }

  public boolean equals(Object o) { return o instanceof BNameMap && ((BNameMap)o).map.equals(map); }
  public int hashCode() { return map.hashCode(); }

  private final Map<String, BFormat> map;

  public static final Type TYPE = Sys.loadType(BNameMap.class);
  public Type getType() { return TYPE; }
}

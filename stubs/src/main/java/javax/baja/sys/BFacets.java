// Stand-in for the Niagara host: an immutable map of named facet values, usable as a Context.
package javax.baja.sys;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.data.BIDataValue;
import javax.baja.units.BUnit;

public final class BFacets extends BSimple implements Context
{
  public static final String MIN = "min";
  public static final String MULTI_LINE = "multiLine";
  public static final String SHOW_DATE = "showDate";
  public static final String SHOW_TIME = "showTime";
  public static final String SHOW_SECONDS = "showSeconds";
  public static final String SHOW_MILLISECONDS = "showMilliseconds";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;

  public static BFacets make(String key, BObject value) { return make(new String[] { key }, new BObject[] { value }); }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }
  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }

  public static BFacets make(String k1, BObject v1, String k2, BObject v2)
  {
    return make(new String[] { k1, k2 }, new BObject[] { v1, v2 });
  }

  public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3)
  {
    return make(new String[] { k1, k2, k3 }, new BObject[] { v1, v2, v3 });
  }

  /** Null values are left out. */
  public static BFacets make(String[] keys, BIDataValue[] values)
  {
    BObject[] v = new BObject[values.length];
    for (int i = 0; i < v.length; i++) v[i] = (BObject)values[i];
    return make(keys, v);
  }

  private static BFacets make(String[] keys, BObject[] values)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) if (values[i] != null) m.put(keys[i], values[i]);
    return of(m);
  }

  public static BFacets make(BFacets f) { return f == null ? NULL : f; }

  /** The keys of both; where both have a key, the value of b wins. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (a != null) m.putAll(a.map);
    if (b != null) m.putAll(b.map);
    return of(m);
  }

  public static BFacets makeRemove(BFacets f, String key)
  {
    if (f == null) return NULL;
    Map<String, BObject> m = new LinkedHashMap<>(f.map);
    m.remove(key);
    return of(m);
  }

  public static BFacets makeNumeric() { return make("precision", 1); }

  public static BFacets makeNumeric(BUnit units, int precision)
  {
    return make(new String[] { "units", "precision" }, new BObject[] { units, BInteger.make(precision) });
  }

  public static BFacets makeNumeric(BUnit units, int precision, double min, double max)
  {
    return make(new String[] { "units", "precision", "min", "max" },
      new BObject[] { units, BInteger.make(precision), BDouble.make(min), BDouble.make(max) });
  }

  public static BFacets makeInt(BUnit units, int min, int max)
  {
    return make(new String[] { "units", "min", "max" }, new BObject[] { units, BInteger.make(min), BInteger.make(max) });
  }

  public static BFacets makeBoolean() { return makeBoolean("true", "false"); }

  public static BFacets makeBoolean(String trueText, String falseText)
  {
    return make("trueText", BString.make(trueText), "falseText", BString.make(falseText));
  }

  public static BFacets makeEnum() { return makeEnum(BEnumRange.DEFAULT); }
  public static BFacets makeEnum(BEnumRange range) { return make("range", range); }

  private static BFacets of(Map<String, BObject> m) { return m.isEmpty() ? NULL : new BFacets(m); }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public BObject get(String key) { return map.get(key); }

  public BObject get(String key, BObject def)
  {
    BObject v = map.get(key);
    return v == null ? def : v;
  }

  public BFacets getFacets() { return this; }

  public boolean isNull() { return map.isEmpty(); }
  public String[] list() { return map.keySet().toArray(new String[0]); }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }
  public int hashCode() { return map.hashCode(); }

  /** Like "precision=i:1,units=u:kilowatt"; a value's type is a short code or module:Name. */
  public String encodeToString() throws IOException
  {
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (!(e.getValue() instanceof BSimple)) throw new IOException("Facet " + e.getKey() + " is not a simple");
      // Facets are joined with commas in this stub, whereas the host's BFacets separates them with
      // '|' (as in "precision=i:1|units=u:..."), so the text encoded here differs from the host's.
      if (s.length() > 0) s.append(',');
      s.append(esc(e.getKey())).append('=').append(typeCode(e.getValue())).append(':')
        .append(esc(((BSimple)e.getValue()).encodeToString()));
    }
    return s.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (s.trim().isEmpty()) return NULL;
    for (String part : s.split(","))
    {
      int eq = part.indexOf('=');
      int colon = part.lastIndexOf(':');
      if (eq < 0 || colon < eq) throw new IOException("Invalid facet (key=type:value): " + part);
      String key = unesc(part.substring(0, eq).trim());
      Class<?> cls = typeClass(part.substring(eq + 1, colon).trim());
      BObject def = Sys.loadType(cls).getInstance();
      if (!(def instanceof BSimple)) throw new IOException("Facet " + key + " is not a simple");
      m.put(key, ((BSimple)def).decodeFromString(unesc(part.substring(colon + 1))));
    }
    return of(m);
  }

  private static final Object[][] CODES = {
    { "b", BBoolean.class }, { "i", BInteger.class }, { "l", BLong.class }, { "f", BFloat.class },
    { "d", BDouble.class }, { "s", BString.class }, { "u", BUnit.class }, { "E", BEnumRange.class },
    { "e", BDynamicEnum.class }, { "r", BRelTime.class }, { "a", BAbsTime.class },
  };

  private static String typeCode(BObject v)
  {
    for (Object[] c : CODES) if (c[1] == v.getClass()) return (String)c[0];
    return typeName(v.getClass());
  }

  private static Class<?> typeClass(String code) throws IOException
  {
    for (Object[] c : CODES) if (c[0].equals(code)) return (Class<?>)c[1];
    return classOf(code);
  }

  /** module:Name of a class, or its class name when no module declares it. */
  static String typeName(Class<?> cls)
  {
    Type t = Sys.loadType(cls);
    return "?".equals(t.getModuleName()) ? cls.getName() : t.toString();
  }

  static Class<?> classOf(String typeName) throws IOException
  {
    try { return typeName.indexOf(':') >= 0 ? Sys.getType(typeName).getTypeClass() : Class.forName(typeName); }
    catch (Exception e) { throw new IOException("Unknown type " + typeName); }
  }

  /** Escapes '$' and the separators ",=:@{}" as $xx (hex), as slot names are escaped. */
  static String esc(String s)
  {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray())
      if ("$,=:@{}".indexOf(c) >= 0) b.append('$').append(String.format("%02x", (int)c));
      else b.append(c);
    return b.toString();
  }

  /** Undoes $xx and $uxxxx escapes. */
  static String unesc(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 1 < s.length() && s.charAt(i + 1) == 'u' && hex(s, i + 2, 4))
      { b.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16)); i += 5; }
      else if (c == '$' && hex(s, i + 1, 2))
      { b.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; }
      else b.append(c);
    }
    return b.toString();
  }

  private static boolean hex(String s, int from, int n)
  {
    if (from + n > s.length()) return false;
    for (int i = from; i < from + n; i++) if (Character.digit(s.charAt(i), 16) < 0) return false;
    return true;
  }

  private final Map<String, BObject> map;

  public static final Type TYPE = Sys.loadType(BFacets.class);
  public Type getType() { return TYPE; }
}

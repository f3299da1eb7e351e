// Stand-in for the Niagara host: the ordinals and tags an enum may take (a frozen enum class, or a list).
package javax.baja.sys;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BEnumRange extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(null, new int[0], new String[0]);

  /** The range of a frozen enum type. */
  public static BEnumRange make(Type type) { return frozen(type.getTypeClass()); }

  /** Tags with the ordinals 0, 1, 2... */
  public static BEnumRange make(String[] tags)
  {
    int[] ordinals = new int[tags.length];
    for (int i = 0; i < ordinals.length; i++) ordinals[i] = i;
    return make(ordinals, tags);
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    if (ordinals.length != tags.length) throw new BajaRuntimeException("ordinals and tags differ in length");
    return ordinals.length == 0 ? DEFAULT : new BEnumRange(null, ordinals.clone(), tags.clone());
  }

  static synchronized BEnumRange frozen(Class<?> cls)
  {
    BEnumRange r = FROZEN.get(cls);
    if (r == null) FROZEN.put(cls, r = new BEnumRange(cls, null, null));
    return r;
  }

  private BEnumRange(Class<?> frozenClass, int[] ordinals, String[] tags)
  {
    this.frozenClass = frozenClass;
    this.ordinals = ordinals;
    this.tags = tags;
  }

  /** The value for the ordinal; an ordinal outside the range gives a BDynamicEnum if dynamicIfUnknown, else fails. */
  public BEnum get(int ordinal, boolean dynamicIfUnknown)
  {
    resolve();
    for (int i = 0; i < ordinals.length; i++) if (ordinals[i] == ordinal) return value(i);
    if (dynamicIfUnknown) return BDynamicEnum.make(ordinal, this);
    throw new BajaRuntimeException("Invalid ordinal " + ordinal + " for range " + this);
  }

  public BEnum get(String tag)
  {
    resolve();
    for (int i = 0; i < tags.length; i++) if (tags[i].equals(tag)) return value(i);
    throw new BajaRuntimeException("Invalid tag " + tag + " for range " + this);
  }

  public int[] getOrdinals()
  {
    resolve();
    return ordinals.clone();
  }

  boolean isOrdinal(int ordinal) { return index(ordinal) >= 0; }
  boolean isTag(String tag) { resolve(); return Arrays.asList(tags).contains(tag); }
  int tagToOrdinal(String tag) { return get(tag).getOrdinal(); }

  /** The tag of the ordinal, else the ordinal as text. */
  String getTag(int ordinal)
  {
    int i = index(ordinal);
    return i < 0 ? String.valueOf(ordinal) : tags[i];
  }

  private int index(int ordinal)
  {
    resolve();
    for (int i = 0; i < ordinals.length; i++) if (ordinals[i] == ordinal) return i;
    return -1;
  }

  private BEnum value(int i) { return frozenClass != null ? instances[i] : BDynamicEnum.make(ordinals[i], this); }

  /**
   * Reads a frozen class's public static final instances: tag = field name, in declaration order;
   * a field that aliases an instance already listed (DEFAULT) is left out. Kept once all are set.
   */
  private synchronized void resolve()
  {
    if (frozenClass == null || resolved) return;
    List<BEnum> found = new ArrayList<>();
    List<String> names = new ArrayList<>();
    boolean complete = true;
    for (int pass = 0; pass < 2; pass++)
      for (Field f : frozenClass.getDeclaredFields())
      {
        int m = f.getModifiers();
        if (!Modifier.isPublic(m) || !Modifier.isStatic(m) || !Modifier.isFinal(m) || f.getType() != frozenClass) continue;
        if ((pass == 0) == f.getName().equals("DEFAULT")) continue;
        try
        {
          f.setAccessible(true);
          BEnum v = (BEnum)f.get(null);
          if (v == null) { complete = false; continue; }
          boolean alias = false;
          for (BEnum e : found) alias |= e == v;
          if (!alias) { found.add(v); names.add(f.getName()); }
        }
        catch (IllegalAccessException e) { complete = false; }
      }
    int[] o = new int[found.size()];
    for (int i = 0; i < o.length; i++) o[i] = found.get(i).getOrdinal();
    ordinals = o;
    tags = names.toArray(new String[0]);
    instances = found.toArray(new BEnum[0]);
    resolved = complete;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof BEnumRange)) return false;
    BEnumRange r = (BEnumRange)o;
    if (frozenClass != null || r.frozenClass != null) return frozenClass == r.frozenClass;
    return Arrays.equals(ordinals, r.ordinals) && Arrays.equals(tags, r.tags);
  }

  public int hashCode() { return frozenClass != null ? frozenClass.hashCode() : Arrays.hashCode(ordinals) * 31 + Arrays.hashCode(tags); }

  /** A frozen range as its type (module:Name); a list as "tag=ordinal,..."; tags escaped. */
  public String encodeToString()
  {
    if (frozenClass != null) return BFacets.typeName(frozenClass);
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < ordinals.length; i++)
      s.append(i == 0 ? "" : ",").append(BFacets.esc(tags[i])).append('=').append(ordinals[i]);
    return s.toString();
  }

  /** The forms of encodeToString; also "a,b,c" (ordinals 0, 1, 2...). */
  public BObject decodeFromString(String s) throws IOException
  {
    String t = s.trim();
    if (t.isEmpty()) return DEFAULT;
    if (t.indexOf('=') < 0 && t.indexOf(',') < 0 && (t.indexOf(':') > 0 || t.indexOf('.') > 0))
    {
      Class<?> c = BFacets.classOf(t);
      if (!BFrozenEnum.class.isAssignableFrom(c)) throw new IOException("Not a frozen enum: " + t);
      return frozen(c);
    }
    String[] parts = t.split(",");
    int[] o = new int[parts.length];
    String[] g = new String[parts.length];
    for (int i = 0; i < parts.length; i++)
    {
      int eq = parts[i].indexOf('=');
      g[i] = BFacets.unesc((eq < 0 ? parts[i] : parts[i].substring(0, eq)).trim());
      try { o[i] = eq < 0 ? i : Integer.parseInt(parts[i].substring(eq + 1).trim()); }
      catch (NumberFormatException e) { throw new IOException("Invalid ordinal in " + parts[i]); }
    }
    return make(o, g);
  }

  private static final Map<Class<?>, BEnumRange> FROZEN = new HashMap<>();

  private final Class<?> frozenClass;
  private int[] ordinals;
  private String[] tags;
  private BEnum[] instances;
  private boolean resolved;

  public static final Type TYPE = Sys.loadType(BEnumRange.class);
  public Type getType() { return TYPE; }
}

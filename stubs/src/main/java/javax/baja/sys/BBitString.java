// Stand-in for the Niagara host: the base of the bit-set simples, with Support holding their ordinals and tags.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BBitString extends BSimple
{
  public abstract boolean getBit(int ordinal);
  public abstract int[] getOrdinals();
  public abstract String getDisplayTag(int ordinal, Context cx);
  public abstract boolean isEmpty();
  public abstract String getEmptyTag();

  /** The shared instance equal to this one (same class, equals); does not need the subclass's TYPE. */
  public BBitString intern()
  {
    synchronized (INTERNED)
    {
      List<BBitString> same = INTERNED.computeIfAbsent(getClass(), c -> new ArrayList<>());
      for (BBitString b : same) if (b.equals(this)) return b;
      same.add(this);
      return this;
    }
  }

  /** The display tags of the set bits joined by " | ", or the empty tag. */
  public String toString(Context cx)
  {
    if (isEmpty()) return getEmptyTag();
    StringBuilder s = new StringBuilder();
    for (int o : getOrdinals())
      if (getBit(o)) s.append(s.length() == 0 ? "" : " | ").append(getDisplayTag(o, cx));
    return s.toString();
  }

  private static final Map<Class<?>, List<BBitString>> INTERNED = new HashMap<>();

  /** The ordinals and tags of a bit string class, in the order added. */
  public static class Support
  {
    public Support(BBitString defaultValue) {}

    public void add(int ordinal, String tag) { tags.put(ordinal, tag); }

    public int[] getOrdinals() { return tags.keySet().stream().mapToInt(Integer::intValue).toArray(); }
    public boolean isOrdinal(int ordinal) { return tags.containsKey(ordinal); }
    public boolean isTag(String tag) { return tags.containsValue(tag); }

    public String getTag(int ordinal)
    {
      String t = tags.get(ordinal);
      if (t == null) throw new BajaRuntimeException("Invalid bit ordinal " + ordinal);
      return t;
    }

    public String getDisplayTag(int ordinal, Context cx) { return BFacets.unesc(getTag(ordinal)); }

    public int tagToOrdinal(String tag)
    {
      for (Map.Entry<Integer, String> e : tags.entrySet()) if (e.getValue().equals(tag)) return e.getKey();
      throw new BajaRuntimeException("Invalid bit tag " + tag);
    }

    private final Map<Integer, String> tags = new LinkedHashMap<>();
  }
}

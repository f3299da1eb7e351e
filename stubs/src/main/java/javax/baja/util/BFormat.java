// Stand-in for the Niagara host: a text pattern whose %path% parts are evaluated against an object.
package javax.baja.util;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFormat extends BSimple
{
  public static final BFormat DEFAULT = new BFormat("");

  public static BFormat make(String pattern) { return pattern == null || pattern.isEmpty() ? DEFAULT : new BFormat(pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String getFormat() { return pattern; }

  public String format(Object obj) { return format(obj, null); }
  public static String format(String pattern, Object obj) { return make(pattern).format(obj); }

  /** Replaces each %path% with the text of what the path gives from the object; %% is a percent sign. */
  public String format(Object obj, Context cx)
  {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      int a = pattern.indexOf('%', i);
      int b = a < 0 ? -1 : pattern.indexOf('%', a + 1);
      if (b < 0) { sb.append(pattern, i, pattern.length()); break; }
      sb.append(pattern, i, a);
      String path = pattern.substring(a + 1, b);
      if (path.isEmpty()) sb.append('%');
      else
      {
        Object v = eval(obj, path);
        sb.append(v == null ? "null" : v instanceof BObject ? ((BObject)v).toString(cx) : v.toString());
      }
      i = b + 1;
    }
    return sb.toString();
  }

  private static Object eval(Object obj, String path)
  {
    if (path.equals(".")) return obj;
    if (path.equals("time()")) return Clock.time();
    Object cur = obj;
    for (String n : path.split("\\."))
    {
      if (cur == null) return null;
      cur = step(cur, n);
    }
    return cur;
  }

  /** One step of a path: a slot, a facet key, a derived name (parent, displayName, slotPath), or a getter. */
  private static Object step(Object cur, String n)
  {
    boolean call = n.endsWith("()");
    if (call) n = n.substring(0, n.length() - 2);
    if (!call && cur instanceof BComplex)
    {
      BComplex c = (BComplex)cur;
      if (c.getSlot(n) != null && c.getSlot(n).isProperty()) return c.get(n);
      if (n.equals("parent")) return c.getParent();
      if (n.equals("displayName")) return c.getDisplayName(null);
      if (n.equals("name")) return c.getName();
      if (n.equals("slotPath") && c instanceof BComponent) return ((BComponent)c).getSlotPath();
    }
    if (!call && cur instanceof BFacets && ((BFacets)cur).get(n) != null) return ((BFacets)cur).get(n);
    String cap = Character.toUpperCase(n.charAt(0)) + n.substring(1);
    for (String m : new String[] { "get" + cap, "is" + cap, n })
    {
      try
      {
        Method x = cur.getClass().getMethod(m);
        return x.invoke(cur);
      }
      catch (NoSuchMethodException e) { continue; }
      catch (Exception e) { return null; }
    }
    return null;
  }

  public String encodeToString() throws IOException { return pattern; }
  public BObject decodeFromString(String s) throws IOException { return make(s); }
  public boolean equals(Object o) { return o instanceof BFormat && ((BFormat)o).pattern.equals(pattern); }
  public int hashCode() { return pattern.hashCode(); }

  private final String pattern;

  public static final Type TYPE = Sys.loadType(BFormat.class);
  public Type getType() { return TYPE; }
}

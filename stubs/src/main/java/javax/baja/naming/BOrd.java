// Stand-in for the Niagara host: an ord (object resolution descriptor), queries joined by '|'.
package javax.baja.naming;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s)
  {
    if (s == null || s.isEmpty() || s.equals("null")) return NULL;
    return new BOrd(s);
  }

  public static BOrd make(BOrd base, BOrd child)
  {
    if (base.isNull()) return child;
    if (child.isNull()) return base;
    return new BOrd(base.text + "|" + child.text);
  }

  public static BOrd make(BOrd base, String child) { return make(base, make(child)); }
  public static BOrd make(BOrd base, OrdQuery child) { return make(base, child.toString()); }

  private BOrd(String text) { this.text = text; }

  public boolean isNull() { return this == NULL; }

  public OrdQuery[] parse()
  {
    if (isNull()) return new OrdQuery[0];
    List<OrdQuery> r = new ArrayList<>();
    for (String p : split(text))
    {
      int c = p.indexOf(':');
      String scheme = c < 0 ? p.trim() : p.substring(0, c).trim();
      String body = c < 0 ? "" : p.substring(c + 1);
      r.add(scheme.equals("slot") ? new SlotPath(scheme, body) : scheme.equals("history") ? new javax.baja.history.HistoryQuery(scheme, body) : new OrdQuery(scheme, body));
    }
    return r.toArray(new OrdQuery[0]);
  }

  /** Splits on '|' outside quotes (a BQL query may hold '|' in a string). */
  private static List<String> split(String s)
  {
    List<String> r = new ArrayList<>();
    StringBuilder sb = new StringBuilder();
    boolean q = false;
    for (char c : s.toCharArray())
    {
      if (c == '\'') q = !q;
      if (c == '|' && !q) { r.add(sb.toString()); sb.setLength(0); }
      else sb.append(c);
    }
    r.add(sb.toString());
    return r;
  }

  /** Drops everything before the last absolute query (station:, a host scheme, or an absolute slot path after station); joins a relative slot path to the one before. */
  public BOrd normalize()
  {
    OrdQuery[] q = parse();
    int from = 0;
    for (int i = 0; i < q.length; i++)
      if (q[i].scheme.equals("station") || q[i].scheme.equals("local") || q[i].scheme.equals("history") && i > 0 && !q[i - 1].scheme.equals("local")) from = i;
    List<String> parts = new ArrayList<>();
    for (int i = from; i < q.length; i++)
    {
      if (q[i] instanceof SlotPath && ((SlotPath)q[i]).isAbsolute() && !parts.isEmpty() && parts.get(parts.size() - 1).startsWith("slot:")) parts.remove(parts.size() - 1);
      else if (q[i] instanceof SlotPath && !parts.isEmpty() && parts.get(parts.size() - 1).startsWith("slot:"))
      {
        String last = parts.get(parts.size() - 1), body = q[i].body;
        if (!body.isEmpty()) parts.set(parts.size() - 1, last + (last.endsWith("/") ? "" : "/") + body);
        continue;
      }
      parts.add(q[i].toString());
    }
    return make(String.join("|", parts));
  }

  /**
   * This stub returns the ord unchanged, whereas Niagara's relativizeToSession removes the host
   * and session queries so that the ord resolves within the current session.
   */
  public BOrd relativizeToSession() { return this; }

  public OrdTarget resolve() { return resolve(null); }
  public OrdTarget resolve(BObject base) { return new OrdTarget(get(base)); }
  /**
   * The context argument is ignored in this stub; Niagara uses it during resolution and keeps it
   * on the resulting OrdTarget.
   */
  public OrdTarget resolve(BObject base, javax.baja.sys.Context cx) { return resolve(base); }
  public BObject get() { return get(null); }

  /** Resolves each query in turn against what the one before gave. */
  public BObject get(BObject base)
  {
    if (isNull()) throw new UnresolvedException("null ord");
    BObject cur = base;
    for (OrdQuery q : parse())
    {
      BiFunction<BObject, OrdQuery, BObject> s = schemes.get(q.scheme);
      if (s == null) throw new UnresolvedException("Unknown scheme " + q.scheme + " in " + text);
      cur = s.apply(cur, q);
      if (cur == null) throw new UnresolvedException(text);
    }
    return cur;
  }

  /** Other parts of the stand-in add their schemes (bql, history, alarm, file...) here. */
  public static void addScheme(String scheme, BiFunction<BObject, OrdQuery, BObject> resolver) { schemes.put(scheme, resolver); }

  private static BObject slot(BObject base, OrdQuery q)
  {
    String body = q.body;
    BComplex cur = body.startsWith("/") || !(base instanceof BComplex) ? Sys.getStation() : (BComplex)base;
    for (String n : body.split("/"))
    {
      if (n.isEmpty() || n.equals(".")) continue;
      if (n.equals("..")) { cur = cur.getParent(); continue; }
      Object v = cur.get(n);
      if (!(v instanceof BComplex)) { if (v != null) return (BObject)v; throw new UnresolvedException(q.toString()); }
      cur = (BComplex)v;
    }
    return cur;
  }

  private static final Map<String, BiFunction<BObject, OrdQuery, BObject>> schemes = new HashMap<>();
  static
  {
    addScheme("local", (b, q) -> Sys.getStation());
    addScheme("station", (b, q) -> b instanceof javax.baja.fox.BFoxProxySession ? ((javax.baja.fox.BFoxProxySession)b).getStation() : Sys.getStation());
    addScheme("slot", BOrd::slot);
    addScheme("h", (b, q) -> BComponent.forHandle(Integer.parseInt(q.body, 16)));
    addScheme("service", (b, q) -> Sys.getService(Sys.getType(q.body)));
    addScheme("file", (b, q) -> (BObject)javax.baja.file.BFileSpace.station().resolve(new javax.baja.file.FilePath(q.body)));
    addScheme("bql", standin.Bql::resolve);
    addScheme("module", (b, q) -> (BObject)javax.baja.file.BFileSpace.module(q.body));
  }

  public String encodeToString() { return text; }
  public BObject decodeFromString(String s) throws IOException { return make(s); }
  public String toString() { return text; }
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).text.equals(text); }
  public int hashCode() { return text.hashCode(); }

  private final String text;

  public static final Type TYPE = Sys.loadType(BOrd.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: the BQL engine behind the bql: ord scheme (select, from, where, order by, functions, aggregates).
package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.bql.BIAggregator;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.naming.OrdQuery;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.bql.util.BDynamicTimeRangeType;

public final class Bql
{
  /** The bql: scheme: runs the query against the object before it in the ord (the station when none). */
  public static BObject resolve(BObject base, OrdQuery q)
  {
    return new Bql(q.getBody()).run(base == null ? Sys.getStation() : base);
  }

////////////////////////////////////////////////////////////////
// Rows
////////////////////////////////////////////////////////////////

  /** A row: its object, and for a table base the cells by column name. */
  private static final class Row
  {
    Row(BObject obj, Map<String, BObject> cells) { this.obj = obj; this.cells = cells; }
    final BObject obj;
    final Map<String, BObject> cells;
  }

  private BObject run(BObject base)
  {
    List<Row> rows = new ArrayList<>();
    List<Column> baseCols = null;
    if (base instanceof BComponent) subtree((BComponent)base, rows);
    else if (base instanceof BITable)
    {
      BITable<?> t = (BITable<?>)base;
      Column[] cs = t.getColumns().list();
      baseCols = List.of(cs);
      try (TableCursor<?> c = t.cursor())
      {
        while (c.next())
        {
          Map<String, BObject> cells = new HashMap<>();
          for (Column col : cs) cells.put(col.getName(), c.cell(col));
          Object o = c.get();
          rows.add(new Row(o instanceof BObject ? (BObject)o : null, cells));
        }
      }
    }
    else rows.add(new Row(base, null));

    if (bare != null)
    {
      BObject v = eval(bare, rows.isEmpty() ? new Row(base, null) : rows.get(0));
      if (v instanceof BITable) return v;
      Table<BObject> r = new Table<>(List.of(new Column(text(bare), text(bare), typeOf(v), null)));
      r.add(base, new BObject[] { v });
      return r;
    }

    List<Row> sel = new ArrayList<>();
    for (Row r : rows)
    {
      if (from != null && (r.obj == null || !r.obj.getType().is(from))) continue;
      if (where != null && !truth(eval(where, r))) continue;
      sel.add(r);
    }
    if (!order.isEmpty()) sel.sort((a, b) ->
    {
      for (int i = 0; i < order.size(); i++)
      {
        int c = compare(eval(order.get(i), a), eval(order.get(i), b));
        if (c != 0) return desc.get(i) ? -c : c;
      }
      return 0;
    });

    if (cols == null && baseCols != null)
    {
      Table<BObject> r = new Table<>(baseCols);
      for (Row x : sel)
      {
        BObject[] cells = new BObject[baseCols.size()];
        for (int k = 0; k < cells.length; k++) cells[k] = x.cells.get(baseCols.get(k).getName());
        r.add(x.obj, cells);
      }
      return r;
    }
    if (cols == null)
    {
      Table<BObject> r = new Table<>(List.of(new Column("component", "Component", from == null ? BComponent.TYPE : from, null)));
      for (Row x : sel) r.add(x.obj, new BObject[] { x.obj });
      return r;
    }

    boolean agg = false;
    for (Expr e : cols) agg |= e instanceof Call && ((Call)e).aggregator != null;
    List<BObject[]> cells = new ArrayList<>();
    List<BObject> objs = new ArrayList<>();
    if (agg)
    {
      BObject[] one = new BObject[cols.size()];
      for (int k = 0; k < one.length; k++)
      {
        Expr e = cols.get(k);
        if (e instanceof Call && ((Call)e).aggregator != null) one[k] = aggregate((Call)e, sel);
        else one[k] = sel.isEmpty() ? null : eval(e, sel.get(sel.size() - 1));
      }
      cells.add(one);
      objs.add(base);
    }
    else for (Row x : sel)
    {
      BObject[] c = new BObject[cols.size()];
      for (int k = 0; k < c.length; k++) c[k] = eval(cols.get(k), x);
      cells.add(c);
      objs.add(x.obj);
    }

    List<Column> out = new ArrayList<>();
    for (int k = 0; k < cols.size(); k++)
    {
      BObject first = null;
      for (BObject[] c : cells) if (first == null) first = c[k];
      BFacets f = !agg && !sel.isEmpty() && cols.get(k) instanceof Path ? facets((Path)cols.get(k), sel.get(0)) : null;
      String name = labels.get(k) == null ? text(cols.get(k)) : labels.get(k);
      out.add(new Column(name, name, typeOf(first), f));
    }
    Table<BObject> r = new Table<>(out);
    for (int i = 0; i < cells.size(); i++) r.add(objs.get(i), cells.get(i));
    return r;
  }

  /** The component and every component below it, parent before children. */
  private static void subtree(BComponent c, List<Row> rows)
  {
    rows.add(new Row(c, null));
    for (BComponent k : c.getChildComponents()) subtree(k, rows);
  }

  private static Type typeOf(BObject o) { return o == null ? BString.TYPE : o.getType(); }

////////////////////////////////////////////////////////////////
// Expressions
////////////////////////////////////////////////////////////////

  private interface Expr {}
  private static final class Lit implements Expr { Lit(BObject v) { this.v = v; } final BObject v; }
  private static final class Path implements Expr { final List<String> names = new ArrayList<>(); }
  private static final class Op implements Expr { Op(String op, Expr a, Expr b) { this.op = op; this.a = a; this.b = b; } final String op; final Expr a, b; }
  private static final class In implements Expr { In(Expr a, String period) { this.a = a; this.period = period; } final Expr a; final String period; }
  private static final class Call implements Expr
  {
    Class<?> lib;
    String fn;
    Type aggregator;
    final List<Expr> args = new ArrayList<>();
  }

  private BObject eval(Expr e, Row r)
  {
    if (e instanceof Lit) return ((Lit)e).v;
    if (e instanceof Path) return path((Path)e, r, null);
    if (e instanceof In)
    {
      Object v = value(eval(((In)e).a, r));
      if (!(v instanceof BAbsTime)) return BBoolean.FALSE;
      BDynamicTimeRange range = BDynamicTimeRange.make(((In)e).period);
      BAbsTime now = BAbsTime.now(), t = (BAbsTime)v;
      return BBoolean.make(!t.isBefore(range.getStartTime(now)) && t.isBefore(range.getEndTime(now)));
    }
    if (e instanceof Call) return call((Call)e, r);
    Op o = (Op)e;
    switch (o.op)
    {
      case "and": return BBoolean.make(truth(eval(o.a, r)) && truth(eval(o.b, r)));
      case "or": return BBoolean.make(truth(eval(o.a, r)) || truth(eval(o.b, r)));
      case "not": return BBoolean.make(!truth(eval(o.a, r)));
      case "like": return BBoolean.make(like(eval(o.a, r), eval(o.b, r)));
    }
    Object a = eval(o.a, r), b = eval(o.b, r);
    if (a == null || b == null)
    {
      boolean same = a == null && b == null;
      return BBoolean.make(o.op.equals("=") ? same : (o.op.equals("!=") || o.op.equals("<>")) && !same);
    }
    int c = compare(a, b);
    switch (o.op)
    {
      case "=": return BBoolean.make(c == 0);
      case "!=": case "<>": return BBoolean.make(c != 0);
      case "<": return BBoolean.make(c < 0);
      case ">": return BBoolean.make(c > 0);
      case "<=": return BBoolean.make(c <= 0);
      default: return BBoolean.make(c >= 0);
    }
  }

  /** Walks a dotted path from the row; a table base's column names the first step. */
  private BObject path(Path p, Row r, BFacets[] facets)
  {
    Object cur = r.obj;
    int i = 0;
    if (r.cells != null && r.cells.containsKey(p.names.get(0))) { cur = r.cells.get(p.names.get(0)); i = 1; }
    for (; i < p.names.size() && cur != null; i++)
    {
      String n = p.names.get(i);
      if (facets != null && cur instanceof BComplex && ((BComplex)cur).getProperty(n) != null) facets[0] = ((BComplex)cur).getSlotFacets(((BComplex)cur).getProperty(n));
      cur = step(cur, n);
    }
    return wrap(cur);
  }

  private BFacets facets(Path p, Row r)
  {
    BFacets[] f = new BFacets[1];
    path(p, r, f);
    return f[0];
  }

  /** One step of a path: a property, a derived name (parent, name, displayName, slotPath, handle, type), a facet key, or a getter. */
  static Object step(Object cur, String n)
  {
    if (cur instanceof BComplex)
    {
      BComplex c = (BComplex)cur;
      Slot s = c.getSlot(n);
      if (s != null && s.isProperty()) return c.get((Property)s);
      switch (n)
      {
        case "parent": return c.getParent();
        case "name": return c.getName();
        case "displayName": return c.getDisplayName(null);
        case "slotPath": return c instanceof BComponent ? ((BComponent)c).getSlotPath() : null;
        case "handle": return c instanceof BComponent ? ((BComponent)c).getHandle() : null;
      }
    }
    if (n.equals("type") && cur instanceof BObject) return ((BObject)cur).getType().toString();
    if (cur instanceof BFacets && ((BFacets)cur).get(n) != null) return ((BFacets)cur).get(n);
    String cap = Character.toUpperCase(n.charAt(0)) + n.substring(1);
    for (String m : new String[] { "get" + cap, "is" + cap, n })
    {
      try { return cur.getClass().getMethod(m).invoke(cur); }
      catch (NoSuchMethodException e) { continue; }
      catch (Exception e) { return null; }
    }
    return null;
  }

  /** Java values of getters as Baja objects. */
  private static BObject wrap(Object o)
  {
    if (o == null || o instanceof BObject) return (BObject)o;
    if (o instanceof Boolean) return BBoolean.make((Boolean)o);
    if (o instanceof Integer) return BInteger.make((Integer)o);
    if (o instanceof Long) return BLong.make((Long)o);
    if (o instanceof Number) return BDouble.make(((Number)o).doubleValue());
    return BString.make(o.toString());
  }

  private static boolean truth(Object o)
  {
    o = value(o);
    return o instanceof BBoolean ? ((BBoolean)o).getBoolean() : o instanceof BString && ((BString)o).getString().equalsIgnoreCase("true");
  }

  /** A status value stands for its value. */
  private static Object value(Object o) { return o instanceof BStatusValue ? ((BStatusValue)o).getValueValue() : o; }

  private static String text(Object o)
  {
    o = value(o);
    if (o instanceof BString) return ((BString)o).getString();
    if (o instanceof BEnum) return ((BEnum)o).getTag();
    if (o instanceof BSimple) try { return ((BSimple)o).encodeToString(); } catch (Exception e) { return o.toString(); }
    if (o instanceof BObject) return ((BObject)o).toString(null);
    return String.valueOf(o);
  }

  /** A number for numbers, times, enums and numeric text; NaN otherwise. */
  private static double number(Object o)
  {
    if (o instanceof BNumber) return ((BNumber)o).getDouble();
    if (o instanceof BAbsTime) return ((BAbsTime)o).getMillis();
    if (o instanceof BRelTime) return ((BRelTime)o).getMillis();
    if (o instanceof BEnum) return ((BEnum)o).getOrdinal();
    if (o instanceof BBoolean) return Double.NaN;
    if (o instanceof BString)
    {
      try { return Double.parseDouble(((BString)o).getString().trim()); }
      catch (NumberFormatException e) { return Double.NaN; }
    }
    return Double.NaN;
  }

  /** Numbers (and numeric text) compare as numbers, times with time text as times, the rest as text. */
  private static int compare(Object a, Object b)
  {
    if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
    a = value(a); b = value(b);
    if (a instanceof BAbsTime && b instanceof BString) b = absTime(((BString)b).getString(), b);
    if (b instanceof BAbsTime && a instanceof BString) a = absTime(((BString)a).getString(), a);
    boolean enumText = a instanceof BEnum && b instanceof BString && Double.isNaN(number(b)) || b instanceof BEnum && a instanceof BString && Double.isNaN(number(a));
    double x = number(a), y = number(b);
    if (!enumText && !Double.isNaN(x) && !Double.isNaN(y)) return Double.compare(x, y);
    return text(a).compareTo(text(b));
  }

  private static Object absTime(String s, Object orElse)
  {
    try { return BAbsTime.NULL.decodeFromString(s); }
    catch (Exception e) { return orElse; }
  }

  /** Text matching with * for any run of characters and ? for one. */
  private static boolean like(Object v, Object pattern)
  {
    if (v == null || pattern == null) return false;
    StringBuilder re = new StringBuilder();
    for (char ch : text(pattern).toCharArray())
      re.append(ch == '*' ? ".*" : ch == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(ch)));
    return text(v).matches(re.toString());
  }

////////////////////////////////////////////////////////////////
// Functions and aggregates
////////////////////////////////////////////////////////////////

  /** A static function of the library class: the row object first, then the arguments. */
  private BObject call(Call c, Row r)
  {
    if (c.aggregator != null) throw new BajaRuntimeException("Aggregate " + c.fn + " outside the select list");
    List<Object> args = new ArrayList<>();
    args.add(r.obj);
    for (Expr e : c.args) args.add(eval(e, r));
    List<Method> ms = new ArrayList<>();
    for (Method m : c.lib.getMethods()) if (m.getName().equals(c.fn) && Modifier.isStatic(m.getModifiers())) ms.add(m);
    return wrap(invoke(null, ms, args, c.fn));
  }

  /** Feeds each row's arguments to a new aggregator of the function's type (the overload that fits), then commits. */
  private BObject aggregate(Call c, List<Row> rows)
  {
    Object agg = c.aggregator.getInstance();
    List<Method> ms = new ArrayList<>();
    Method commit = null;
    for (Method m : agg.getClass().getMethods())
    {
      if (m.getName().equals("aggregate")) ms.add(m);
      if (m.getName().equals("commit") && m.getParameterCount() == 0) commit = m;
    }
    for (Row r : rows)
    {
      List<Object> args = new ArrayList<>();
      for (Expr e : c.args) args.add(eval(e, r));
      invoke(agg, ms, args, c.fn);
    }
    try { return wrap(commit.invoke(agg)); }
    catch (Exception e) { throw new BajaRuntimeException(c.fn + ": " + e, e); }
  }

  /** Calls the overload whose parameters take the arguments best (exact types before unwrapped ones). */
  private static Object invoke(Object target, List<Method> ms, List<Object> args, String fn)
  {
    Method best = null;
    Object[] bestArgs = null;
    int bestScore = -1;
    for (Method m : ms)
    {
      Class<?>[] p = m.getParameterTypes();
      if (p.length != args.size()) continue;
      Object[] a = new Object[p.length];
      int score = 0;
      for (int i = 0; i < p.length && score >= 0; i++)
      {
        Object v = args.get(i);
        if (v == null && !p[i].isPrimitive()) continue;
        if (p[i].isInstance(v)) { a[i] = v; score += 2; continue; }
        Object u = unwrap(value(v), p[i]);
        if (u == null) score = -1;
        else { a[i] = u; score++; }
      }
      if (score > bestScore) { best = m; bestArgs = a; bestScore = score; }
    }
    if (best == null) throw new BajaRuntimeException("No " + fn + " takes " + args);
    try { return best.invoke(target, bestArgs); }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      Throwable t = e.getCause();
      throw t instanceof RuntimeException ? (RuntimeException)t : new BajaRuntimeException(fn + ": " + t, t);
    }
    catch (IllegalAccessException e) { throw new BajaRuntimeException(fn + ": " + e, e); }
  }

  private static Object unwrap(Object v, Class<?> p)
  {
    if (p.isInstance(v)) return v;
    if ((p == boolean.class || p == Boolean.class) && v instanceof BBoolean) return ((BBoolean)v).getBoolean();
    if (p == String.class && v != null) return text(v);
    if (v instanceof BNumber)
    {
      if (p == double.class) return ((BNumber)v).getDouble();
      if (p == int.class) return ((BNumber)v).getInt();
      if (p == long.class) return ((BNumber)v).getLong();
      if (p == float.class) return ((BNumber)v).getFloat();
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Parser
////////////////////////////////////////////////////////////////

  private Bql(String query)
  {
    src = query;
    tokenize(query);
    if (kw("select"))
    {
      pos++;
      if (!atEnd() && !kw("from") && !kw("where") && !kw("order"))
      {
        if (peek().equals("*")) pos++;
        else
        {
          cols = new ArrayList<>();
          do
          {
            int start = pos;
            cols.add(parseOr());
            exprText.put(cols.get(cols.size() - 1), joined(start, pos));
            String label = null;
            if (kw("as")) { pos++; label = unquote(next()); }
            labels.add(label);
          }
          while (accept(","));
        }
      }
    }
    else
    {
      bare = parseOr();
      exprText.put(bare, joined(0, pos));
    }
    if (kw("from")) { pos++; from = Sys.getType(typeName()); }
    if (kw("where")) { pos++; where = parseOr(); }
    if (kw("order"))
    {
      pos++;
      if (kw("by")) pos++;
      do
      {
        order.add(parseOperand());
        boolean d = false;
        if (kw("asc")) pos++;
        else if (kw("desc")) { pos++; d = true; }
        desc.add(d);
      }
      while (accept(","));
    }
    if (!atEnd()) throw new BajaRuntimeException("Unexpected '" + peek() + "' in BQL: " + src);
  }

  private void tokenize(String s)
  {
    int i = 0;
    while (i < s.length())
    {
      char c = s.charAt(i);
      if (Character.isWhitespace(c)) { i++; continue; }
      int j = i + 1;
      if (c == '\'')
      {
        StringBuilder sb = new StringBuilder("'");
        while (j < s.length() && (s.charAt(j) != '\'' || j + 1 < s.length() && s.charAt(j + 1) == '\''))
        {
          sb.append(s.charAt(j));
          j += s.charAt(j) == '\'' ? 2 : 1;
        }
        if (j >= s.length()) throw new BajaRuntimeException("Unterminated string in BQL: " + s);
        starts.add(i);
        toks.add(sb.append('\'').toString());
        i = j + 1;
        continue;
      }
      if (Character.isDigit(c)) while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.' && j + 1 < s.length() && Character.isDigit(s.charAt(j + 1)))) j++;
      else if (Character.isLetter(c) || c == '_' || c == '$') while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_' || s.charAt(j) == '$')) j++;
      else if ((c == '<' || c == '>' || c == '!') && j < s.length() && (s.charAt(j) == '=' || c == '<' && s.charAt(j) == '>')) j++;
      starts.add(i);
      toks.add(s.substring(i, j));
      i = j;
    }
  }

  private Expr parseOr()
  {
    Expr e = parseAnd();
    while (kw("or")) { pos++; e = new Op("or", e, parseAnd()); }
    return e;
  }

  private Expr parseAnd()
  {
    Expr e = parseNot();
    while (kw("and")) { pos++; e = new Op("and", e, parseNot()); }
    return e;
  }

  private Expr parseNot()
  {
    if (kw("not")) { pos++; return new Op("not", parseNot(), null); }
    Expr a = parseOperand();
    if (atEnd()) return a;
    String t = peek();
    if (t.equalsIgnoreCase("like")) { pos++; return new Op("like", a, parseOperand()); }
    if (t.equalsIgnoreCase("in"))
    {
      pos++;
      if (!next().equalsIgnoreCase("bqltime") || !accept(".")) throw new BajaRuntimeException("Expected bqltime.<range> in BQL: " + src);
      String name = next();
      BEnumRange range = BDynamicTimeRangeType.DEFAULT.getRange();
      for (int o : range.getOrdinals())
        if (range.get(o, false).getTag().equalsIgnoreCase(name)) return new In(a, range.get(o, false).getTag());
      throw new BajaRuntimeException("Unknown time range " + name);
    }
    if (t.equals("=") || t.equals("!=") || t.equals("<>") || t.equals("<") || t.equals(">") || t.equals("<=") || t.equals(">="))
    {
      pos++;
      return new Op(t, a, parseOperand());
    }
    return a;
  }

  private Expr parseOperand()
  {
    String t = next();
    if (t.equals("(")) { Expr e = parseOr(); expect(")"); return e; }
    if (t.startsWith("'")) return new Lit(BString.make(unquote(t)));
    if (t.equals("-")) return new Lit(BDouble.make(-Double.parseDouble(next())));
    if (Character.isDigit(t.charAt(0))) return new Lit(t.contains(".") ? BDouble.make(Double.parseDouble(t)) : BLong.make(Long.parseLong(t)));
    if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) return new Lit(BBoolean.make(t.equalsIgnoreCase("true")));
    if (t.equalsIgnoreCase("null")) return new Lit(null);
    if (!Character.isLetter(t.charAt(0)) && t.charAt(0) != '_' && t.charAt(0) != '$') throw new BajaRuntimeException("Unexpected '" + t + "' in BQL: " + src);
    if (accept(":")) return parseCall(t);
    Path p = new Path();
    p.names.add(t);
    while (accept(".")) p.names.add(next());
    return p;
  }

  /** module:Type.fn(args): a static function of the type's class, or an aggregate named by a static Type[] field. */
  private Expr parseCall(String module)
  {
    Call c = new Call();
    String type = module + ":" + next();
    expect(".");
    c.fn = next();
    c.lib = Sys.getType(type).getTypeClass();
    try
    {
      Field f = c.lib.getField(c.fn);
      if (Modifier.isStatic(f.getModifiers()) && f.getType() == Type[].class)
      {
        Type t = ((Type[])f.get(null))[0];
        if (!BIAggregator.class.isAssignableFrom(t.getTypeClass())) throw new BajaRuntimeException(type + "." + c.fn + " is not an aggregate");
        c.aggregator = t;
      }
    }
    catch (NoSuchFieldException | IllegalAccessException e) {}
    expect("(");
    if (!accept(")"))
    {
      do c.args.add(parseOr()); while (accept(","));
      expect(")");
    }
    return c;
  }

  private String typeName()
  {
    String m = next();
    if (!accept(":")) return m;
    return m + ":" + next();
  }

  private boolean atEnd() { return pos >= toks.size(); }
  private String peek() { return toks.get(pos); }
  private boolean kw(String k) { return !atEnd() && peek().equalsIgnoreCase(k); }
  private boolean accept(String t) { if (!atEnd() && peek().equals(t)) { pos++; return true; } return false; }
  private void expect(String t) { if (!accept(t)) throw new BajaRuntimeException("Expected '" + t + "' in BQL: " + src); }

  private String next()
  {
    if (atEnd()) throw new BajaRuntimeException("Unexpected end of BQL: " + src);
    return toks.get(pos++);
  }

  private static String unquote(String t) { return t.startsWith("'") ? t.substring(1, t.length() - 1) : t; }

  private String joined(int from, int to) { return src.substring(starts.get(from), to < starts.size() ? starts.get(to) : src.length()).trim(); }

  private String text(Expr e) { String s = exprText.get(e); return s == null ? "expr" : s; }

  private final String src;
  private final List<String> toks = new ArrayList<>();
  private final List<Integer> starts = new ArrayList<>();
  private int pos;

  private List<Expr> cols;
  private final List<String> labels = new ArrayList<>();
  private final Map<Expr, String> exprText = new HashMap<>();
  private Type from;
  private Expr where;
  private Expr bare;
  private final List<Expr> order = new ArrayList<>();
  private final List<Boolean> desc = new ArrayList<>();
}

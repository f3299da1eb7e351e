// Stand-in for the Niagara host: a session on an Orion database (the Orion objects held under its component).
package com.tridium.orion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;

public class OrionSession
{
  public OrionSession(BComponent store) { this.store = store; }

  /** Every object of the type. */
  public OrionCursor scan(OrionType type)
  {
    check();
    List<BOrionObject> r = new ArrayList<>();
    collect(store, type, r);
    return new OrionCursor(type, r);
  }

  /**
   * The objects of the type meeting the WHERE conditions (table.column op ? or 'text', joined by AND;
   * each ? takes the next parameter), sorted by the ORDER BY columns.
   */
  public OrionCursor select(OrionType type, String sql, BSimple[] params)
  {
    check();
    String upper = sql.toUpperCase();
    int where = upper.indexOf(" WHERE "), order = upper.indexOf(" ORDER BY ");
    String cond = where < 0 ? "" : sql.substring(where + 7, order < 0 ? sql.length() : order);
    if (cond.toUpperCase().contains(" OR ")) throw new BajaRuntimeException("Orion select: only AND conditions are supported");
    List<Object[]> tests = new ArrayList<>();
    Matcher m = COND.matcher(cond);
    int p = 0;
    while (m.find())
    {
      Object arg = m.group(3).equals("?") ? params[p++] : m.group(3).substring(1, m.group(3).length() - 1);
      tests.add(new Object[] { column(m.group(1)), m.group(2), arg });
    }
    List<BOrionObject> r = new ArrayList<>();
    collect(store, type, r);
    r.removeIf(o -> !tests.stream().allMatch(t -> test(o, (String)t[0], (String)t[1], t[2])));
    if (order >= 0)
    {
      Comparator<BOrionObject> by = null;
      for (String item : sql.substring(order + 10).split(","))
      {
        String[] w = item.trim().split("\\s+");
        String col = column(w[0]);
        Comparator<BOrionObject> c = (a, b) -> compare(a.get(col), b.get(col));
        if (w.length > 1 && w[1].equalsIgnoreCase("DESC")) c = c.reversed();
        by = by == null ? c : by.thenComparing(c);
      }
      r.sort(by);
    }
    return new OrionCursor(type, r);
  }

  public void close() { closed = true; }

  private void check() { if (closed) throw new BajaRuntimeException("Orion session closed"); }

  private static void collect(BComponent c, OrionType type, List<BOrionObject> r)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (type.getObjectClass().isInstance(k)) r.add((BOrionObject)k);
      collect(k, type, r);
    }
  }

  private static String column(String qualified) { return qualified.substring(qualified.lastIndexOf('.') + 1); }

  private static boolean test(BOrionObject o, String col, String op, Object arg)
  {
    BValue v = o.get(col);
    if (v == null) throw new BajaRuntimeException("Orion select: no column " + col + " on " + o.getType());
    int c = arg instanceof String ? text(v).compareTo((String)arg) : compare(v, (BObject)arg);
    switch (op)
    {
      case "=": return c == 0;
      case "<>": return c != 0;
      case "<": return c < 0;
      case "<=": return c <= 0;
      case ">": return c > 0;
      default: return c >= 0;
    }
  }

  private static int compare(BObject a, BObject b)
  {
    if (a instanceof BAbsTime && b instanceof BAbsTime) return Long.compare(((BAbsTime)a).getMillis(), ((BAbsTime)b).getMillis());
    if (a instanceof BNumber && b instanceof BNumber) return Double.compare(((BNumber)a).getDouble(), ((BNumber)b).getDouble());
    return text(a).compareTo(text(b));
  }

  private static String text(BObject v) { return v instanceof BSimple ? v.toString() : v.toString(null); }

  private static final Pattern COND = Pattern.compile("([\\w.]+)\\s*(>=|<=|<>|=|<|>)\\s*(\\?|'[^']*')");

  private final BComponent store;
  private boolean closed;
}

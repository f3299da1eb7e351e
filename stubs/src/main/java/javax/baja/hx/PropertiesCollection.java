// Stand-in for the Niagara host: styles, DOM properties or events of an element, written as one script statement.
package javax.baja.hx;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PropertiesCollection
{
  public static class Styles extends PropertiesCollection
  {
    String assign(String name, String v) { return "e.style['" + name + "']=" + v + ";"; }
  }

  public static class Properties extends PropertiesCollection
  {
    String assign(String name, String v) { return "e['" + name + "']=" + v + ";"; }
  }

  public static class Events extends PropertiesCollection
  {
    String assign(String name, String v) { return "e['" + name + "']=new Function('event'," + v + ");"; }
  }

  /** Sets the value; with snooping on, values that could run script (url(, expression(, javascript:) are dropped. */
  public void add(String name, String value)
  {
    if (snoop && unsafe(value)) return;
    values.put(name, value);
    appended.remove(name);
  }

  public void addUnsafe(String name, String value) { values.put(name, value); appended.remove(name); }

  /** Adds the value after the one given before; appended class names join the element's own classes. */
  public void append(String name, String value)
  {
    if (snoop && unsafe(value)) return;
    String old = values.get(name);
    values.put(name, old == null || old.isEmpty() ? value : old + " " + value);
    if (old == null) appended.put(name, Boolean.TRUE);
  }

  public void setSnoopEnabled(boolean b) { snoop = b; }

  public void write(HxOp op) throws IOException { write(op.getPath(), op); }

  public void write(String id, HxOp op) throws IOException
  {
    if (values.isEmpty()) return;
    StringBuilder sb = new StringBuilder("(function(e){if(!e)return;");
    for (Map.Entry<String, String> v : values.entrySet())
    {
      String lit = "'" + HxUtil.escapeJsStringLiteral(v.getValue()) + "'";
      if (appended.containsKey(v.getKey()) && v.getKey().equals("className") && this instanceof Properties)
        for (String c : v.getValue().trim().split("\\s+")) sb.append("e.classList.add('").append(HxUtil.escapeJsStringLiteral(c)).append("');");
      else sb.append(assign(v.getKey(), lit));
    }
    sb.append("})(document.getElementById('").append(HxUtil.escapeJsStringLiteral(id)).append("'));\n");
    op.getHtmlWriter().w(sb.toString());
  }

  abstract String assign(String name, String value);

  private static boolean unsafe(String v)
  {
    String s = v.toLowerCase().replace(" ", "");
    return s.contains("url(") || s.contains("expression(") || s.contains("javascript:");
  }

  private final Map<String, String> values = new LinkedHashMap<>();
  private final Map<String, Boolean> appended = new LinkedHashMap<>();
  private boolean snoop = true;
}

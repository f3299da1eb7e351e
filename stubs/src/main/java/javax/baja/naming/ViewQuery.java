// Stand-in for the Niagara host: the view query of an ord (view:type?name=value;name=value).
package javax.baja.naming;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewQuery
{
  public ViewQuery(String params)
  {
    if (params != null)
      for (String p : params.split("[;&]"))
      {
        int eq = p.indexOf('=');
        if (!p.isEmpty()) this.params.put(eq < 0 ? p : p.substring(0, eq), eq < 0 ? "" : p.substring(eq + 1));
      }
  }

  public String getParameter(String name, String def) { String v = params.get(name); return v == null ? def : v; }

  private final Map<String, String> params = new LinkedHashMap<>();
}

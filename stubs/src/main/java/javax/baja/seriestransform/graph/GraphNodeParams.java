// Stand-in for the Niagara host: the query parameters of a graph run, as seen by one node (keys relative to it).
package javax.baja.seriestransform.graph;

import java.util.Map;

import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;

public class GraphNodeParams
{
  public GraphNodeParams(Map<String, String> params, String nodePath) { this.params = params; this.nodePath = nodePath; }

  /** The parameter named for this node, decoded like its default; the default when the query does not set it. */
  public Object get(String name, Object def)
  {
    String text = params.get(nodePath + "/" + name);
    if (text == null || !(def instanceof BSimple)) return def;
    try { return ((BSimple)def).decodeFromString(text); }
    catch (Exception e) { throw new BajaRuntimeException("Invalid parameter " + nodePath + "/" + name + ": " + text, e); }
  }

  private final Map<String, String> params;
  private final String nodePath;
}

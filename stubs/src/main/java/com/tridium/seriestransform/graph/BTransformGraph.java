// Stand-in for the Niagara host: a series transform graph; its last node gives the result, resolved by `<graph ord>|transform:?node/slot=value...`.
package com.tridium.seriestransform.graph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.sys.BComponent;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTransformGraph extends BComponent
{
  public BSeriesTransformTable resolve(String queryParams, Context cx) throws TransformException
  {
    BGraphNode[] nodes = getChildren(BGraphNode.class);
    if (nodes.length == 0) throw new TransformException("The graph has no node");
    BGraphNode out = nodes[nodes.length - 1];
    BSeriesTransformTable[] r = out.resolve(parseParams(queryParams), out.getName(), getAbsoluteOrd(), cx);
    if (r.length == 0) throw new TransformException("The node " + out.getName() + " gives no series");
    return r[0];
  }

  /** The parameter properties of every node, by their path from the graph. */
  public ParameterSlot[] getParameterSlots()
  {
    List<ParameterSlot> r = new ArrayList<>();
    collect(this, "", r);
    return r.toArray(new ParameterSlot[0]);
  }

  private static void collect(BComponent c, String path, List<ParameterSlot> r)
  {
    for (BGraphNode n : c.getChildren(BGraphNode.class))
    {
      String p = path + n.getName();
      for (Property x : n.getParameterProperties()) r.add(new ParameterSlot(new SlotPath(p + "/" + x.getName())));
      collect(n, p + "/", r);
    }
  }

  /** "?a/b=v1?c/d=v2" as path -> text. */
  public static Map<String, String> parseParams(String q)
  {
    Map<String, String> r = new LinkedHashMap<>();
    for (String p : q == null ? new String[0] : q.split("\\?"))
    {
      int eq = p.indexOf('=');
      if (eq > 0) r.put(p.substring(0, eq).trim(), p.substring(eq + 1).trim());
    }
    return r;
  }

  static
  {
    BOrd.addScheme("transform", (base, q) ->
    {
      if (!(base instanceof BTransformGraph)) throw new UnresolvedException("transform: needs a transform graph, not " + base);
      try { return ((BTransformGraph)base).resolve(q.getBody(), null); }
      catch (TransformException e) { throw new BajaRuntimeException(e.getMessage(), e); }
    });
  }

  public static final Type TYPE = Sys.loadType(BTransformGraph.class);
  public Type getType() { return TYPE; }
}

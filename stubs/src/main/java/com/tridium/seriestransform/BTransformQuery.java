// Stand-in for the Niagara host: the query of a transform binding: the graph's ord and the parameters to run it with.
package com.tridium.seriestransform;

import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.graph.ParameterSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTransformQuery extends BStruct
{
  public static final Property graphOrd = newProperty(0, BOrd.NULL, null);
  public static final Property queryParams = newProperty(0, "", null);

  public BOrd getGraphOrd() { return (BOrd)get(graphOrd); }
  public String getQueryParams() { return getString(queryParams); }
  public void setQueryParams(String v) { setString(queryParams, v, null); }

  /** The ord that runs the graph with the parameters. */
  public BOrd getOrd() { return BOrd.make(getGraphOrd(), "transform:" + getQueryParams()); }

  /** The graph's parameter slots that the query parameters set. */
  public NQueryParameters decodeQueryParameters(BTransformGraph graph)
  {
    Map<String, String> set = BTransformGraph.parseParams(getQueryParams());
    List<SlotPath> r = new ArrayList<>();
    for (ParameterSlot p : graph.getParameterSlots()) if (set.containsKey(p.getSlotPath().getBody())) r.add(p.getSlotPath());
    return new NQueryParameters(r.toArray(new SlotPath[0]));
  }

  public static final Type TYPE = Sys.loadType(BTransformQuery.class);
  public Type getType() { return TYPE; }
}

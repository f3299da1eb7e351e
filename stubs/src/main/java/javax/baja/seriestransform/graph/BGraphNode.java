// Stand-in for the Niagara host: a node of a transform graph; the graph nodes under it are its inputs.
package javax.baja.seriestransform.graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BGraphNode extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);

  public void setStatus(BStatus v) { set(status, v, null); }

  protected abstract BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputTables, GraphNodeParams params,
    BOrd base, Context cx) throws TransformException;

  /** The properties of this node that a graph query may set. */
  public Property[] getParameterProperties() { return new Property[0]; }

  /** Resolves the input nodes, then this node with the query parameters (path: this node, relative to the graph). */
  public BSeriesTransformTable[] resolve(Map<String, String> params, String path, BOrd base, Context cx) throws TransformException
  {
    List<BSeriesTransformTable> in = new ArrayList<>();
    for (BGraphNode n : getChildren(BGraphNode.class)) in.addAll(Arrays.asList(n.resolve(params, path + "/" + n.getName(), base, cx)));
    try { return doResolve(in.toArray(new BSeriesTransformTable[0]), new GraphNodeParams(params, path), base, cx); }
    catch (TransformException | RuntimeException e) { setStatus(BStatus.fault); throw e; }
  }

  public static final Type TYPE = Sys.loadType(BGraphNode.class);
  public Type getType() { return TYPE; }
}

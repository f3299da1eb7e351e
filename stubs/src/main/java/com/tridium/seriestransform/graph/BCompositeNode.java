// Stand-in for the Niagara host: joins its input series row by row (same timestamp) and computes each output field with its function.
package com.tridium.seriestransform.graph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.baja.collection.Column;
import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCompositeNode extends BGraphNode
{
  protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputTables, GraphNodeParams params, BOrd base, Context cx)
    throws TransformException
  {
    Map<Long, Map<String, List<BComplex>>> rows = new TreeMap<>();
    for (BSeriesTransformTable t : inputTables)
      for (int i = 0; i < t.size(); i++)
      {
        long at = ((BAbsTime)t.row(i).get("timestamp")).getMillis();
        rows.computeIfAbsent(at, k -> new LinkedHashMap<>()).computeIfAbsent(t.getSeriesName(), k -> new ArrayList<>()).add(t.row(i));
      }
    BCompositeField[] fields = getChildren(BCompositeField.class);
    List<Column> cols = new ArrayList<>();
    cols.add(new Column("timestamp", "timestamp", BAbsTime.TYPE, null));
    for (BCompositeField f : fields)
    {
      if (f.getFunction() == null) throw new TransformException("The field " + f.getName() + " has no function");
      cols.add(new Column(f.getName(), f.getDisplayName(null), f.getFunction().getReturnType(), f.getFacets()));
    }
    BSeriesTransformTable out = new BSeriesTransformTable(getName(), cols);
    for (Map.Entry<Long, Map<String, List<BComplex>>> row : rows.entrySet())
    {
      BComponent rec = new BComponent();
      rec.add("timestamp", BAbsTime.make(row.getKey()));
      @SuppressWarnings({ "unchecked", "rawtypes" })
      Map<String, List<? extends BComplex>> series = (Map)row.getValue();
      for (BCompositeField f : fields)
      {
        BTransformFunction fn = f.getFunction();
        Property p = rec.add(f.getName(), initial(fn.getReturnType()), 0, f.getFacets(), null);
        fn.applyFunction(series, f.getSources(), p, rec);
      }
      out.addRecord(rec);
    }
    setStatus(BStatus.ok);
    return new BSeriesTransformTable[] { out };
  }

  /** A field without a result: NaN for numbers, else the type's default. */
  private static BValue initial(Type t)
  {
    if (t.is(BNumber.TYPE)) return BDouble.NaN;
    return (BValue)t.getInstance();
  }

  public static final Type TYPE = Sys.loadType(BCompositeNode.class);
  public Type getType() { return TYPE; }
}

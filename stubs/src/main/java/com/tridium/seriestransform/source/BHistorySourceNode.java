// Stand-in for the Niagara host: a graph source node giving a history (dataSource formatted to a history ord, limited to dateRange) as a series.
package com.tridium.seriestransform.source;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.interval.BSeriesInterval;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.quantize.BNonQuantizedTable;
import com.tridium.seriestransform.quantize.BQuantizationTable;

import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesSchema;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

public class BHistorySourceNode extends BGraphNode
{
  public static final Property dataSource = newProperty(0, BFormat.DEFAULT, null);
  public static final Property dateRange = newProperty(0, BDynamicTimeRange.DEFAULT, null);
  public static final Property quantInterval = newProperty(0, BSeriesInterval.DEFAULT, null);
  public static final Property schema = newProperty(0, new BSeriesSchema(), null);

  public BFormat getDataSource() { return (BFormat)get(dataSource); }
  public BDynamicTimeRange getDateRange() { return (BDynamicTimeRange)get(dateRange); }
  public BSeriesInterval getQuantInterval() { return (BSeriesInterval)get(quantInterval); }
  public BSeriesSchema getSchema() { return (BSeriesSchema)get(schema); }

  public Property[] getParameterProperties() { return new Property[] { dataSource, dateRange }; }

  /** Inputs pass through; else the history ord (the default date range reads every record). */
  protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputTables, GraphNodeParams params, BOrd base, Context cx)
    throws TransformException
  {
    if (inputTables.length > 0) return inputTables;
    BFormat source = (BFormat)params.get(dataSource.getName(), getDataSource());
    BDynamicTimeRange range = (BDynamicTimeRange)params.get(dateRange.getName(), getDateRange());
    String ord = source.format(base.get());
    if (ord.isEmpty()) throw new SourceException(lex.getText("fault.msg.invalidHistorySource"));
    if (range != BDynamicTimeRange.DEFAULT)
    {
      BAbsTime now = BAbsTime.now();
      ord += "?start=" + range.getStartTime(now).encodeToString() + ";end=" + range.getEndTime(now).encodeToString();
    }
    BObject data = BOrd.make(ord).get(base.get());
    if (!(data instanceof BITable)) throw new SourceException(lex.getText("fault.msg.invalidHistorySource"));
    BSeriesInterval interval = getQuantInterval();
    BSeriesTransformTable t = interval.getDesc() == BSeriesIntervalEnum.none ? new BNonQuantizedTable(getName(), getSchema(), (BITable<?>)data)
      : new BQuantizationTable(getName(), getSchema(), interval, (BITable<?>)data);
    setStatus(BStatus.ok);
    return new BSeriesTransformTable[] { t };
  }

  private static final Lexicon lex = Lexicon.make(BHistorySourceNode.class);

  public static final Type TYPE = Sys.loadType(BHistorySourceNode.class);
  public Type getType() { return TYPE; }
}

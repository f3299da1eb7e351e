// Stand-in for the Niagara host: a source's data as a series, each timestamp moved to the start of its interval.
package com.tridium.seriestransform.quantize;

import com.tridium.seriestransform.interval.BSeriesInterval;

import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesSchema;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BQuantizationTable extends BSeriesTransformTable
{
  public BQuantizationTable(String name, BSeriesSchema schema, BSeriesInterval interval, BITable<?> data) throws SourceException
  {
    super(name, schema, data, interval::floor);
  }

  public static final Type TYPE = Sys.loadType(BQuantizationTable.class);
  public Type getType() { return TYPE; }
}

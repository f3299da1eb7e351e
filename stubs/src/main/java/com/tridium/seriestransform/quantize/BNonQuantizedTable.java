// Stand-in for the Niagara host: a source's data as a series, timestamps as recorded.
package com.tridium.seriestransform.quantize;

import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesSchema;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNonQuantizedTable extends BSeriesTransformTable
{
  public BNonQuantizedTable(String name, BSeriesSchema schema, BITable<?> data) throws SourceException
  {
    super(name, schema, data, t -> t);
  }

  public static final Type TYPE = Sys.loadType(BNonQuantizedTable.class);
  public Type getType() { return TYPE; }
}

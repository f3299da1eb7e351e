// Stand-in for the Niagara host: a function a composite node applies to the source records of each row.
package javax.baja.seriestransform.graph;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.sys.BComplex;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

public abstract class BTransformFunction extends BStruct
{
  /** Sets the result of the function over the sources (series.field) of the row on the record's destination property. */
  public abstract void applyFunction(Map<String, List<? extends BComplex>> series, String[] srcProps, Property destProp,
    BComplex resultRecord) throws TransformException;

  public abstract Type[] getArgumentTypes();
  public abstract String getFunctionName();
  public abstract String getFunctionDesc();
  public abstract Type getReturnType();

  /** The records of the series in this row (none when the series has no record here). */
  protected List<? extends BComplex> getSeriesRecords(Map<String, List<? extends BComplex>> series, String seriesName)
  {
    List<? extends BComplex> r = series.get(seriesName);
    return r == null ? Collections.emptyList() : r;
  }

  /** A source is named series.field. */
  protected String getSeriesName(String srcProp) { int i = srcProp.indexOf('.'); return i < 0 ? srcProp : srcProp.substring(0, i); }
  protected String getFieldName(String srcProp) { int i = srcProp.indexOf('.'); return i < 0 ? "value" : srcProp.substring(i + 1); }

  /** No result (null) leaves the record's default. */
  protected void setRecordValue(BComplex record, Property p, BValue value) { if (value != null) record.set(p, value); }

  protected BUnit getUnits(Property p)
  {
    BObject u = p.getFacets().get("units");
    return u instanceof BUnit ? (BUnit)u : BUnit.NULL;
  }

  /** Same units, or no units on either side, pass unchanged; the unit database has no conversion between others. */
  protected BNumber convertToUnits(BNumber value, BUnit from, BUnit to) throws SourceException
  {
    if (from == null || to == null || from.equals(BUnit.NULL) || to.equals(BUnit.NULL) || from.equals(to)) return value;
    throw new SourceException("Cannot convert " + from.getSymbol() + " to " + to.getSymbol());
  }

  public static final Type TYPE = Sys.loadType(BTransformFunction.class);
  public Type getType() { return TYPE; }
}

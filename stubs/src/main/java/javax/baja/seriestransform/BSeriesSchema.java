// Stand-in for the Niagara host: the fields a source node takes from its data (facets properties named like the columns).
package javax.baja.seriestransform;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSeriesSchema extends BComponent
{
  /** The record columns for the data: its timestamp, then the fields listed here (all columns when none is), facets merged. */
  public List<Column> columnsOf(ColumnList data) throws SourceException
  {
    Column ts = timestampOf(data);
    List<Column> r = new ArrayList<>();
    r.add(new Column("timestamp", "timestamp", BAbsTime.TYPE, ts.getFacets()));
    List<Property> fields = new ArrayList<>();
    for (Property p : getDynamicPropertiesArray()) if (get(p) instanceof BFacets) fields.add(p);
    if (fields.isEmpty())
    {
      for (Column c : data.list()) if (c != ts) r.add(c);
      return r;
    }
    for (Property p : fields)
    {
      Column c = data.get(p.getName());
      if (c == null) throw new SourceException("No field " + p.getName() + " in the source");
      r.add(new Column(c.getName(), c.getDisplayName(null), c.getType(), BFacets.make(c.getFacets(), (BFacets)get(p))));
    }
    return r;
  }

  /** The first time column of the data. */
  public static Column timestampOf(ColumnList data) throws SourceException
  {
    for (Column c : data.list()) if (c.getType() != null && c.getType().is(BAbsTime.TYPE)) return c;
    throw new SourceException("The source has no timestamp column");
  }

  public static final Type TYPE = Sys.loadType(BSeriesSchema.class);
  public Type getType() { return TYPE; }
}

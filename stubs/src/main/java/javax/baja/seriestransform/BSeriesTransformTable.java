// Stand-in for the Niagara host: a named series: records (timestamp and fields) in time order, as a table.
package javax.baja.seriestransform;

import java.util.List;
import java.util.function.LongUnaryOperator;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import standin.Table;

public class BSeriesTransformTable extends Table<BComplex>
{
  /** Column 0 is the timestamp; each other column is a field of the records. */
  public BSeriesTransformTable(String name, List<Column> columns) { super(columns); this.name = name; }

  /** The data's rows as records of the schema's fields, each timestamp passed through the time function. */
  protected BSeriesTransformTable(String name, BSeriesSchema schema, BITable<?> data, LongUnaryOperator time) throws SourceException
  {
    this(name, schema.columnsOf(data.getColumns()));
    Column ts = BSeriesSchema.timestampOf(data.getColumns());
    Column[] cols = getColumns().list();
    try (TableCursor<?> c = data.cursor())
    {
      while (c.next())
      {
        BComponent rec = new BComponent();
        rec.add("timestamp", BAbsTime.make(time.applyAsLong(((BAbsTime)c.cell(ts)).getMillis())));
        for (int i = 1; i < cols.length; i++) rec.add(cols[i].getName(), (BValue)c.cell(data.getColumns().get(cols[i].getName())), 0, cols[i].getFacets(), null);
        addRecord(rec);
      }
    }
  }

  public String getSeriesName() { return name; }

  /** Adds a record; its slots named like the columns are the row's cells. */
  public void addRecord(BComplex record)
  {
    Column[] cols = getColumns().list();
    BObject[] cells = new BObject[cols.length];
    for (int i = 0; i < cols.length; i++) cells[i] = record.get(cols[i].getName());
    add(record, cells);
  }

  private final String name;

  public static final Type TYPE = Sys.loadType(BSeriesTransformTable.class);
  public Type getType() { return TYPE; }
}

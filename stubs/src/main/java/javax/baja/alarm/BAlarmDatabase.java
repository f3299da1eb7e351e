// Stand-in for the Niagara host: the alarm database, kept in memory; the alarm: scheme reads it as a table.
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.collection.Column;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

import standin.Table;

public class BAlarmDatabase extends BObject
{
  public AlarmDbConnection getDbConnection(Context cx) { return new AlarmDbConnection(this); }

  /** Adds the record, or replaces the one with its uuid; keeps a copy. */
  public synchronized void update(BAlarmRecord r) { records.put(r.getUuid(), (BAlarmRecord)r.newCopy()); }

  public synchronized BAlarmRecord getRecord(BUuid id)
  {
    BAlarmRecord r = records.get(id);
    return r == null ? null : (BAlarmRecord)r.newCopy();
  }

  public synchronized List<BAlarmRecord> records()
  {
    List<BAlarmRecord> r = new ArrayList<>();
    for (BAlarmRecord a : records.values()) r.add((BAlarmRecord)a.newCopy());
    r.sort((a, b) -> Long.compare(a.getTimestamp().getMillis(), b.getTimestamp().getMillis()));
    return r;
  }

  /** The records in time order, one column a record property. */
  public Table<BAlarmRecord> table()
  {
    Property[] ps = new BAlarmRecord().getPropertiesArray();
    List<Column> cols = new ArrayList<>();
    for (Property p : ps) cols.add(new Column(p.getName(), p.getName(), p.getType(), p.getFacets()));
    Table<BAlarmRecord> t = new Table<>(cols);
    for (BAlarmRecord r : records())
    {
      BObject[] cells = new BObject[ps.length];
      for (int i = 0; i < ps.length; i++) cells[i] = r.get(ps[i]);
      t.add(r, cells);
    }
    return t;
  }

  /**
   * Records live only in this map, so they are lost on restart, unlike the Niagara alarm database,
   * which keeps them.
   */
  private final Map<BUuid, BAlarmRecord> records = new LinkedHashMap<>();

  public static final Type TYPE = Sys.loadType(BAlarmDatabase.class);
  public Type getType() { return TYPE; }
}

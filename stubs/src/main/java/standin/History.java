// Stand-in for the Niagara host: a history of the in-memory database, a table whose rows are its records; resolves history: ords.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.collection.Column;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.UnresolvedException;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;

import com.tridium.bql.util.BDynamicTimeRange;

public class History extends Table<BHistoryRecord> implements BIHistory
{
  public History(BHistoryConfig config)
  {
    super(columns(config));
    this.config = (BHistoryConfig)config.newCopy();
  }

  /** One column a property of the record type; a dynamic "<column>Facets" slot of the config gives its facets. */
  private static List<Column> columns(BHistoryConfig config)
  {
    BComplex proto = (BComplex)config.getRecordType().getResolvedType().getInstance();
    List<Column> r = new ArrayList<>();
    for (Property p : proto.getPropertiesArray())
    {
      BValue f = config.get(p.getName() + "Facets");
      r.add(new Column(p.getName(), p.getName(), proto.get(p).getType(), f instanceof BFacets ? (BFacets)f : proto.getSlotFacets(p)));
    }
    return r;
  }

  public BHistoryId getId() { return config.getId(); }
  public BHistoryConfig getConfig() { return config; }

  public synchronized void reconfigure(BHistoryConfig c) { config = (BHistoryConfig)c.newCopy(); }

  /** Keeps a copy of the record; a status is kept as its bits. */
  public synchronized void append(BHistoryRecord rec)
  {
    BHistoryRecord r = (BHistoryRecord)rec.newCopy();
    if (r.get("status") instanceof BStatus) r.set("status", BStatus.make(((BStatus)r.get("status")).getBits()));
    add(r, cells(r));
  }

  private BObject[] cells(BHistoryRecord r)
  {
    Column[] cols = getColumns().list();
    BObject[] c = new BObject[cols.length];
    for (int i = 0; i < cols.length; i++) c[i] = r.get(cols[i].getName());
    return c;
  }

  public synchronized BAbsTime getLastTimestamp() { return size() == 0 ? BAbsTime.NULL : row(size() - 1).getTimestamp(); }

  /** The same records under another id. */
  public synchronized History renamed(BHistoryId id)
  {
    BHistoryConfig c = (BHistoryConfig)config.newCopy();
    c.setId(id);
    History h = new History(c);
    for (int i = 0; i < size(); i++) h.append(row(i));
    return h;
  }

  /**
   * The records from start (NULL: the first) to end (null: the last), end included or not; with delta,
   * each numeric value becomes its difference from the record before it in the history (the first record has none and is left out).
   */
  public synchronized Table<BHistoryRecord> query(BAbsTime start, BAbsTime end, boolean endIncluded, boolean delta)
  {
    Table<BHistoryRecord> t = new Table<>(java.util.Arrays.asList(getColumns().list()));
    for (int i = 0; i < size(); i++)
    {
      BHistoryRecord r = row(i);
      long ms = r.getTimestamp().getMillis();
      if (ms < start.getMillis() || end != null && (endIncluded ? ms > end.getMillis() : ms >= end.getMillis())) continue;
      if (delta)
      {
        if (i == 0) continue;
        BValue v = r.get("value"), p = row(i - 1).get("value");
        if (v instanceof BNumber && p instanceof BNumber)
        {
          r = (BHistoryRecord)r.newCopy();
          r.set("value", BDouble.make(((BNumber)v).getDouble() - ((BNumber)p).getDouble()));
        }
      }
      t.add(r, cells(r));
    }
    return t;
  }

  /** history:/<station>/<name> gives the history; with ?period=…;start=…;end=…;delta=true|false it gives a table of its records. */
  public static BObject resolve(BObject base, OrdQuery q)
  {
    String body = q.getBody();
    int qm = body.indexOf('?');
    String[] names = (qm < 0 ? body : body.substring(0, qm)).replaceFirst("^/+", "").split("/");
    BHistoryId id = names.length == 2 ? BHistoryId.make(names[0], names[1]) : BHistoryId.make(Sys.getStation().getStationName(), names[0]);
    History h = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().get(id);
    if (h == null) throw new UnresolvedException("No history " + id);
    if (qm < 0) return h;
    Map<String, String> params = new HashMap<>();
    for (String p : body.substring(qm + 1).split(";"))
    {
      int eq = p.indexOf('=');
      if (eq > 0) params.put(p.substring(0, eq).trim(), p.substring(eq + 1).trim());
    }
    String period = params.getOrDefault("period", "timeRange");
    boolean delta = "true".equals(params.get("delta"));
    try
    {
      if (period.equals("timeRange"))
      {
        BAbsTime s = params.containsKey("start") ? (BAbsTime)BAbsTime.NULL.decodeFromString(params.get("start")) : BAbsTime.NULL;
        BAbsTime e = params.containsKey("end") ? (BAbsTime)BAbsTime.NULL.decodeFromString(params.get("end")) : BAbsTime.NULL;
        return h.query(s, e == BAbsTime.NULL ? null : e, true, delta);
      }
    }
    catch (java.io.IOException ex) { throw new UnresolvedException(ex.getMessage()); }
    BDynamicTimeRange r = BDynamicTimeRange.make(period);
    BAbsTime now = Clock.time();
    return h.query(r.getStartTime(now), period.endsWith("ToDate") ? null : r.getEndTime(now), false, delta);
  }

  /** The station's history command: each history with its record type and count, or the records of one. */
  public static String text(String id)
  {
    StringBuilder sb = new StringBuilder();
    if (id.isEmpty())
    {
      for (History h : ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().list())
        sb.append(sb.length() > 0 ? "\n" : "").append(h.getId()).append(" (").append(h.config.getRecordType()).append(", ").append(h.size()).append(" records)");
      return sb.toString();
    }
    Table<?> t = (Table<?>)BOrd.make(id.startsWith("history:") ? id : "history:" + (id.startsWith("/") ? id : "/" + id)).get();
    Column[] cols = t.getColumns().list();
    for (int k = 0; k < cols.length; k++) sb.append(k > 0 ? "\t" : "").append(cols[k].getName());
    for (int i = 0; i < t.size(); i++)
    {
      sb.append('\n');
      for (int k = 0; k < cols.length; k++) sb.append(k > 0 ? "\t" : "").append(t.cell(i, k).toString(cols[k].getFacets()));
    }
    return sb.toString();
  }

  private BHistoryConfig config;
}

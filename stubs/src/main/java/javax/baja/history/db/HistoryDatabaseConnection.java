// Stand-in for the Niagara host: a connection to the history database that creates, configures, appends to and queries histories.
package javax.baja.history.db;

import javax.baja.collection.BITable;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.sys.BAbsTime;

import standin.History;

public class HistoryDatabaseConnection implements HistorySpaceConnection
{
  HistoryDatabaseConnection(BHistoryDatabase db) { this.db = db; }

  public boolean exists(BHistoryId id) { return db.get(id) != null; }

  /** The history, or null when there is none with the id. */
  public BIHistory getHistory(BHistoryId id) { return db.get(id); }

  public void createHistory(BHistoryConfig config)
  {
    if (!config.getId().isValid()) throw new IllegalArgumentException("Invalid history id " + config.getId());
    if (exists(config.getId())) throw new IllegalStateException("History exists " + config.getId());
    db.put(new History(config));
  }

  /** Takes the new configuration; the records stay. */
  public void reconfigureHistory(BHistoryConfig config) { current(config.getId()).reconfigure(config); }

  /** Keeps the old history under the name <name>_cfg<n> and starts an empty one with the new configuration. */
  public void recreateHistory(BHistoryConfig config, boolean keepOld)
  {
    History old = current(config.getId());
    db.remove(config.getId());
    if (keepOld)
    {
      BHistoryId id = config.getId();
      int n = 0;
      while (exists(BHistoryId.make(id.getDeviceName(), id.getHistoryName() + "_cfg" + n))) n++;
      db.put(old.renamed(BHistoryId.make(id.getDeviceName(), id.getHistoryName() + "_cfg" + n)));
    }
    db.put(new History(config));
  }

  public void clearAllRecords(BHistoryId id) { db.put(new History(current(id).getConfig())); }

  /** The time of the last record, or BAbsTime.NULL for an empty history. */
  public BAbsTime getLastTimestamp(BIHistory history) { return current(history.getId()).getLastTimestamp(); }

  /** Appends a copy of the record (callers reuse their record). */
  public void append(BIHistory history, BHistoryRecord record) { current(history.getId()).append(record); }

  public BITable<BHistoryRecord> timeQuery(BIHistory history, BAbsTime start, BAbsTime end)
  {
    return current(history.getId()).query(start, end, true, false);
  }

  public void close() {}

  private History current(BHistoryId id)
  {
    History h = db.get(id);
    if (h == null) throw new IllegalArgumentException("No history " + id);
    return h;
  }

  private final BHistoryDatabase db;
}

// Stand-in for the Niagara host: the station's in-memory history database, histories by id.
package javax.baja.history.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.history.BHistoryId;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.sys.Context;

import standin.History;

public class BHistoryDatabase
{
  public HistoryDatabaseConnection getDbConnection(Context cx) { return new HistoryDatabaseConnection(this); }
  public HistorySpaceConnection getConnection(Context cx) { return getDbConnection(cx); }

  public synchronized History get(BHistoryId id) { return histories.get(id); }
  public synchronized List<History> list() { return new ArrayList<>(histories.values()); }
  synchronized void put(History h) { histories.put(h.getId(), h); }
  synchronized void remove(BHistoryId id) { histories.remove(id); }

  /**
   * Histories live only in this map and end with the process; Niagara's database persists them.
   */
  private final Map<BHistoryId, History> histories = new LinkedHashMap<>();
}

// Stand-in for the Niagara host: the history service; holds the station's history database and resolves history: ords.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import standin.History;

public class BHistoryService extends BAbstractService
{
  public BHistoryDatabase getDatabase() { return db; }

  private final BHistoryDatabase db = new BHistoryDatabase();

  static { BOrd.addScheme("history", History::resolve); }

  public static final Type TYPE = Sys.loadType(BHistoryService.class);
  public Type getType() { return TYPE; }
}

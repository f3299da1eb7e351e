// Stand-in for the Niagara host: the audit history service; each action a user invokes becomes an "Invoked" record in lastRecord and in the AuditHistory history.
package com.tridium.history.audit;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BAuditHistoryService extends BAbstractService implements BComponentSpace.Auditor
{
  public static final Property lastRecord = newProperty(Flags.READONLY | Flags.TRANSIENT, new BAuditRecord(), null);

  public void serviceStarted() throws Exception { BComponentSpace.STATION.addAuditor(this); }
  public void serviceStopped() throws Exception { BComponentSpace.STATION.removeAuditor(this); }

  /**
   * This stub records only action invocations. Niagara's audit history service also records other
   * operations, such as property changes and components being added or removed.
   */
  public void invoked(BComponent target, Action action, BValue arg, Context cx)
  {
    if (isDisabled() || target == this) return;
    BAuditRecord rec = new BAuditRecord(BAbsTime.now(), "Invoked", target.getSlotPath().getBody(), action.getName(),
      arg == null ? "" : arg.toString(null), cx.getUser().getName());
    store(rec);
    set(lastRecord, rec, null);
  }

  /** Appends to the history /<station>/AuditHistory when the station has a history service. */
  private void store(BAuditRecord rec)
  {
    BHistoryService hs;
    try { hs = (BHistoryService)Sys.getService(BHistoryService.TYPE); }
    catch (ServiceNotFoundException e) { return; }
    BHistoryId id = BHistoryId.make(Sys.getStation().getStationName(), "AuditHistory");
    try (HistoryDatabaseConnection conn = hs.getDatabase().getDbConnection(null))
    {
      if (!conn.exists(id))
      {
        BHistoryConfig c = new BHistoryConfig();
        c.setId(id);
        c.setRecordType(BTypeSpec.make(BAuditRecord.TYPE));
        conn.createHistory(c);
      }
      conn.append(conn.getHistory(id), rec);
    }
  }

  public static final Type TYPE = Sys.loadType(BAuditHistoryService.class);
  public Type getType() { return TYPE; }
}

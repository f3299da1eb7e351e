// Stand-in for the Niagara host: a point extension that records its point into a history (station/historyName) of the history database.
package javax.baja.history.ext;

import java.io.IOException;

import javax.baja.control.BPointExtension;
import javax.baja.history.BCollectionInterval;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrdList;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.BTypeSpec;

public abstract class BHistoryExt extends BPointExtension
{
  public static final Property enabled = newProperty(0, false, null);
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property activePeriod = newProperty(0, new BBasicActivePeriod(), null);
  public static final Property historyName = newProperty(0, BFormat.make("%parent.name%"), null);
  public static final Property historyConfig = newProperty(0, new BHistoryConfig(), null);

  public boolean getEnabled() { return getBoolean(enabled); }

  /** The record type written, and the interval the history collects at (irregular for change of value). */
  protected abstract Type getRecordType();
  protected abstract BCollectionInterval getCollectionInterval();

  /** Writes the point's value at the time as a record (subclasses fill their record and append it). */
  protected abstract void writeRecord(BAbsTime timestamp, BStatusValue out) throws IOException;

  public void started() throws Exception { if (getEnabled()) openHistory(); }

  public void changed(Property p, Context cx)
  {
    if (isRunning() && getEnabled() && (p == enabled || p == historyName)) openHistory();
  }

  /** Creates the history when the database has none with this id. */
  private void openHistory()
  {
    BHistoryConfig c = (BHistoryConfig)get(historyConfig);
    c.setId(BHistoryId.make(Sys.getStation().getStationName(), SlotPath.escape(((BFormat)get(historyName)).format(this))));
    c.setRecordType(BTypeSpec.make(getRecordType()));
    c.setInterval(getCollectionInterval());
    if (getParentPoint() != null) c.setSource(BOrdList.make(getParentPoint().getSlotPathOrd()));
    try (HistoryDatabaseConnection conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null))
    {
      if (!conn.exists(c.getId())) conn.createHistory(c);
      fault(null);
    }
    catch (RuntimeException e) { fault(e.toString()); }
  }

  /** Records the value now when the extension is enabled and running. */
  protected void collect(BStatusValue out)
  {
    if (!isRunning() || !getEnabled()) return;
    try { writeRecord(BAbsTime.now(), out); }
    catch (IOException | RuntimeException e) { fault(e.toString()); }
  }

  /** Appends the record to the history when its time is in the active period. */
  protected void append(BHistoryRecord rec)
  {
    if (!getEnabled() || !((BActivePeriod)get(activePeriod)).isActive(rec.getTimestamp())) return;
    BHistoryId id = ((BHistoryConfig)get(historyConfig)).getId();
    try (HistoryDatabaseConnection conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null))
    {
      if (!conn.exists(id)) openHistory();
      conn.append(conn.getHistory(id), rec);
    }
  }

  private void fault(String cause)
  {
    set(status, cause == null ? BStatus.ok : BStatus.fault, null);
    setString(faultCause, cause == null ? "" : cause, null);
  }

  public static final Type TYPE = Sys.loadType(BHistoryExt.class);
}

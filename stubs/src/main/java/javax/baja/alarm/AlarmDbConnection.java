// Stand-in for the Niagara host: an open connection to the alarm database.
package javax.baja.alarm;

import javax.baja.util.BUuid;

public class AlarmDbConnection implements AutoCloseable
{
  AlarmDbConnection(BAlarmDatabase db) { this.db = db; }

  /** The record with the uuid, or null. */
  public BAlarmRecord getRecord(BUuid id) { return db.getRecord(id); }

  /**
   * Does nothing in this stub; in Niagara, closing releases the database connection.
   */
  public void close() {}

  private final BAlarmDatabase db;
}

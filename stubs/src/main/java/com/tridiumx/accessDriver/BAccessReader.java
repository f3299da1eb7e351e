// Stand-in for the Niagara host: a badge reader; a swipe is recorded in its history and shown in lastBadgeRead (attendance at a clock reader).
package com.tridiumx.accessDriver;

import com.tridiumx.entsec.access.BAccessControlService;
import com.tridiumx.entsec.access.history.BAttendanceOrionRec;
import com.tridiumx.entsec.access.history.BAttendanceRecord;
import com.tridiumx.entsec.access.history.BBadgeSwipeRecord;
import com.tridiumx.entsec.access.orion.BBadge;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrdList;
import javax.baja.naming.SlotPath;
import javax.baja.rdb.BRdbms;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BAccessReader extends BComponent
{
  public static final Property activity = newProperty(0, "Access", null);
  public static final Property lastBadgeRead = newProperty(Flags.READONLY, new BBadgeSwipeRecord(), null);
  public static final Action swipe = newAction(0, BString.make(""), null);

  public String getActivity() { return getString(activity); }

  /** A badge is granted when the access control service knows it and it is not disabled. */
  public void doSwipe(BString credential)
  {
    BAccessControlService acs = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
    BBadge badge = acs.findBadge(credential.getString());
    try (HistoryDatabaseConnection conn = db().getDbConnection(null))
    {
      BIHistory h = history(conn, getName() + "Swipes", BBadgeSwipeRecord.TYPE);
      BAbsTime last = conn.getLastTimestamp(h), t = Clock.time();
      if (!t.isAfter(last)) t = BAbsTime.make(last.getMillis() + 1);
      BBadgeSwipeRecord r = new BBadgeSwipeRecord();
      r.set(BBadgeSwipeRecord.timestamp, t);
      r.setString(BBadgeSwipeRecord.badge, credential.getString());
      r.setString(BBadgeSwipeRecord.reader, getDisplayName(null));
      r.setString(BBadgeSwipeRecord.owner, badge == null ? "" : badge.getOwner());
      r.setBoolean(BBadgeSwipeRecord.granted, badge != null);
      r.setString(BBadgeSwipeRecord.activity, getActivity());
      conn.append(h, r);
      if (badge != null && (getActivity().equals("Clock In") || getActivity().equals("Clock Out"))) attendance(acs, conn, t, badge.getOwner());
      set(lastBadgeRead, r);
    }
  }

  /** The reader's swipe history. */
  public BIHistory getHistory()
  {
    try (HistoryDatabaseConnection conn = db().getDbConnection(null)) { return history(conn, getName() + "Swipes", BBadgeSwipeRecord.TYPE); }
  }

  /** Into the AttendanceRecord history, and into the consolidator's rdbms when it has one. */
  private void attendance(BAccessControlService acs, HistoryDatabaseConnection conn, BAbsTime t, String owner)
  {
    BAttendanceRecord a = new BAttendanceRecord();
    a.set(BAttendanceRecord.timestamp, t);
    a.set(BAttendanceRecord.activityTimestamp, t);
    a.setString(BAttendanceRecord.activity, getActivity());
    a.setString(BAttendanceRecord.owner, owner);
    conn.append(history(conn, "AttendanceRecord", BAttendanceRecord.TYPE), a);
    BRdbms rdbms = acs.getAttendanceHistory().getRdbms();
    if (rdbms == null) return;
    BAttendanceOrionRec o = new BAttendanceOrionRec();
    o.set(BAttendanceOrionRec.activityTimestamp, t);
    o.setString(BAttendanceOrionRec.activity, getActivity());
    o.setString(BAttendanceOrionRec.owner, owner);
    rdbms.add("AttendanceOrionRec?", o);
  }

  private BIHistory history(HistoryDatabaseConnection conn, String name, Type recordType)
  {
    BHistoryId id = BHistoryId.make(Sys.getStation().getStationName(), SlotPath.escape(name));
    if (!conn.exists(id))
    {
      BHistoryConfig c = new BHistoryConfig();
      c.setId(id);
      c.setRecordType(BTypeSpec.make(recordType));
      c.setSource(BOrdList.make(getNavOrd()));
      conn.createHistory(c);
    }
    return conn.getHistory(id);
  }

  private static javax.baja.history.db.BHistoryDatabase db() { return ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase(); }

  public static final Type TYPE = Sys.loadType(BAccessReader.class);
  public Type getType() { return TYPE; }
}

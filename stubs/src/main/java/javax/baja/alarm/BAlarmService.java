// Stand-in for the Niagara host: the alarm service: keeps every alarm in its database and routes it to its alarm class.
package javax.baja.alarm;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

public class BAlarmService extends BAbstractService
{
  public static final Property defaultAlarmClass = newProperty(0, new BAlarmClass(), null);
  public static final Action ackAlarm = newAction(0, new BAlarmRecord(), null);

  public BAlarmDatabase getAlarmDb() { return db; }

  /** Stores the record (a new one gets its uuid and times) and hands it to its alarm class. */
  public void routeAlarm(BAlarmRecord r)
  {
    BAbsTime now = Clock.time();
    if (r.getUuid().equals(BUuid.DEFAULT)) r.setUuid(BUuid.make());
    if (r.getTimestamp() == BAbsTime.NULL) r.setTimestamp(now);
    r.setLastUpdate(now);
    db.update(r);
    BAlarmClass c = lookupAlarmClass(r.getAlarmClass());
    if (c != null) c.route(r);
  }

  /** The alarm class of the name anywhere under the service, else the default class. */
  private BAlarmClass lookupAlarmClass(String name)
  {
    BAlarmClass c = find(this, name);
    return c != null ? c : (BAlarmClass)get(defaultAlarmClass);
  }

  private static BAlarmClass find(BComponent c, String name)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof BAlarmClass && k.getName().equals(name)) return (BAlarmClass)k;
      BAlarmClass r = find(k, name);
      if (r != null) return r;
    }
    return null;
  }

  /** Acknowledges the stored record with the uuid of the given one; false when there is none. */
  public boolean ack(BAlarmRecord r, Context cx)
  {
    BAlarmRecord rec = db.getRecord(r.getUuid());
    if (rec == null) return false;
    rec.setAckState(BAckState.acked);
    rec.setAckTime(Clock.time());
    rec.setLastUpdate(Clock.time());
    rec.setUser(cx != null && cx.getUser() != null ? cx.getUser().getName() : "");
    db.update(rec);
    return true;
  }

  public void doAckAlarm(BAlarmRecord r, Context cx)
  {
    if (!ack(r, cx)) throw new IllegalArgumentException("no alarm " + r.getUuid().encodeToString());
  }

  /** One line an alarm, oldest first. */
  public String dump()
  {
    StringBuilder sb = new StringBuilder();
    for (BAlarmRecord r : db.records()) sb.append(line(r)).append('\n');
    return sb.length() == 0 ? "no alarms\n" : sb.toString();
  }

  /** Time, state (and the transition that made the alarm, with the time back to normal), ack state, class, formatted message, alarm data, uuid. */
  public static String line(BAlarmRecord r)
  {
    Object msg = r.getAlarmFacet("msgText");
    String text = msg == null ? "" : javax.baja.util.BFormat.make(msg.toString()).format(r);
    return r.getTimestamp().encodeToString() + " " + r.getSourceState().getTag()
      + (r.getAlarmTransition() != r.getSourceState() ? " (was " + r.getAlarmTransition().getTag() + ")" : "")
      + (r.getNormalTime() == BAbsTime.NULL ? "" : " at " + r.getNormalTime().encodeToString())
      + " " + r.getAckState().getTag() + " " + r.getAlarmClass() + " \"" + text + "\" {" + data(r.getAlarmData()) + "} uuid=" + r.getUuid().encodeToString();
  }

  private static String data(javax.baja.sys.BFacets f)
  {
    StringBuilder sb = new StringBuilder();
    for (String k : f.list()) sb.append(sb.length() == 0 ? "" : ", ").append(k).append('=').append(f.get(k).toString(null));
    return sb.toString();
  }

  private final BAlarmDatabase db = new BAlarmDatabase();

  static { BOrd.addScheme("alarm", (b, q) -> ((BAlarmService)Sys.getService(BAlarmService.TYPE)).getAlarmDb().table()); }

  public static final Type TYPE = Sys.loadType(BAlarmService.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: an alarm class: fires its alarms on the alarm topic and escalates unacknowledged ones.
package javax.baja.alarm;

import java.util.HashSet;
import java.util.Set;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

public class BAlarmClass extends BComponent
{
  public static final Property escalationLevel1Enabled = newProperty(0, false, null);
  public static final Property escalationLevel1Delay = newProperty(0, BRelTime.makeMinutes(15), null);
  public static final Property escalationLevel2Enabled = newProperty(0, false, null);
  public static final Property escalationLevel2Delay = newProperty(0, BRelTime.makeMinutes(30), null);
  public static final Property escalationLevel3Enabled = newProperty(0, false, null);
  public static final Property escalationLevel3Delay = newProperty(0, BRelTime.makeMinutes(60), null);
  public static final Action escalate = newAction(Flags.HIDDEN, new BAlarmRecord(), null);
  public static final Topic alarm = newTopic(0, null);
  public static final Topic escalatedAlarm1 = newTopic(0, null);
  public static final Topic escalatedAlarm2 = newTopic(0, null);
  public static final Topic escalatedAlarm3 = newTopic(0, null);

  /** Fires the record on the alarm topic; a new unacknowledged alarm is watched for escalation. */
  public void route(BAlarmRecord r)
  {
    fire(alarm, r, null);
    if (r.getAckRequired() && !r.isAcknowledged() && watched.add(r.getUuid())) scheduleEscalation(r, 0);
  }

  /** Escalates the stored alarm to each enabled level now due, while it stays unacknowledged. */
  public void doEscalate(BAlarmRecord arg)
  {
    BAlarmService s = (BAlarmService)Sys.getService(BAlarmService.TYPE);
    BAlarmRecord r = s.getAlarmDb().getRecord(arg.getUuid());
    if (r == null || r.isAcknowledged()) { watched.remove(arg.getUuid()); return; }
    Object e = r.getAlarmFacet("escalated");
    int level = e == null ? 0 : e.toString().charAt(e.toString().length() - 1) - '0';
    for (int l = level + 1; l <= 3; l++)
    {
      if (!enabled(l) || dueTime(r, l).isAfter(Clock.time())) continue;
      level = l;
      r.addAlarmFacet("escalated", BString.make("level" + l));
      r.setLastUpdate(Clock.time());
      s.getAlarmDb().update(r);
      fire(getTopic("escalatedAlarm" + l), r, null);
    }
    scheduleEscalation(r, level);
  }

  private void scheduleEscalation(BAlarmRecord r, int after)
  {
    for (int l = after + 1; l <= 3; l++)
      if (enabled(l)) { Clock.schedule(this, dueTime(r, l), escalate, r.newCopy()); return; }
    watched.remove(r.getUuid());
  }

  private boolean enabled(int level) { return getBoolean(getProperty("escalationLevel" + level + "Enabled")); }

  private BAbsTime dueTime(BAlarmRecord r, int level)
  {
    return r.getTimestamp().add((BRelTime)get("escalationLevel" + level + "Delay"));
  }

  private final Set<BUuid> watched = new HashSet<>();

  public static final Type TYPE = Sys.loadType(BAlarmClass.class);
  public Type getType() { return TYPE; }
}

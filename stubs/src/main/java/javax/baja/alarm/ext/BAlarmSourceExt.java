// Stand-in for the Niagara host: the alarm extension of a control point: runs its fault and offnormal algorithms on each execution and makes the alarms.
package javax.baja.alarm.ext;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAlarmInstructions;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.alarm.BSourceState;
import javax.baja.control.BControlPoint;
import javax.baja.control.BPointExtension;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.BUuid;

public class BAlarmSourceExt extends BPointExtension implements BIAlarmSource
{
  public static final Property alarmState = newProperty(Flags.READONLY, BAlarmState.normal, null);
  public static final Property alarmInhibit = newProperty(0, new BStatusBoolean(false), null);
  /**
   * The inhibit time is stored but never read, so alarms can pass as soon as the inhibit clears;
   * on a Niagara host, alarms stay held back for the inhibit time after the inhibit goes false.
   */
  public static final Property inhibitTime = newProperty(0, BRelTime.DEFAULT, null);
  public static final Property timeDelay = newProperty(0, BRelTime.DEFAULT, null);
  public static final Property alarmEnable = newProperty(0, BAlarmTransitionBits.DEFAULT, null);
  public static final Property sourceName = newProperty(0, BFormat.make("%parent.displayName%"), null);
  public static final Property toFaultText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property toOffnormalText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property toNormalText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property hyperlinkOrd = newProperty(0, BOrd.NULL, null);
  public static final Property soundFile = newProperty(0, BOrd.NULL, null);
  public static final Property alarmIcon = newProperty(0, BOrd.NULL, null);
  public static final Property alarmInstructions = newProperty(0, BAlarmInstructions.DEFAULT, null);
  public static final Property faultAlgorithm = newProperty(0, new BFaultAlgorithm(), null);
  public static final Property offnormalAlgorithm = newProperty(0, new BOffnormalAlgorithm(), null);
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
  public static final Property metaData = newProperty(0, BFacets.NULL, null);
  public static final Action ackAlarm = newAction(0, new BAlarmRecord(), null);
  public static final Action timeDelayElapsed = newAction(Flags.HIDDEN, null);

  public BAlarmState getAlarmState() { return (BAlarmState)get(alarmState); }
  public BStatusBoolean getAlarmInhibit() { return (BStatusBoolean)get(alarmInhibit); }
  public void setAlarmInhibit(BStatusBoolean v) { set(alarmInhibit, v, null); }
  public void setInhibitTime(BRelTime v) { set(inhibitTime, v, null); }
  public BRelTime getTimeDelay() { return (BRelTime)get(timeDelay); }
  public void setTimeDelay(BRelTime v) { set(timeDelay, v, null); }
  public BAlarmTransitionBits getAlarmEnable() { return (BAlarmTransitionBits)get(alarmEnable); }
  public void setAlarmEnable(BAlarmTransitionBits v) { set(alarmEnable, v, null); }
  public BFormat getSourceName() { return (BFormat)get(sourceName); }
  public void setSourceName(BFormat v) { set(sourceName, v, null); }
  public BFormat getToFaultText() { return (BFormat)get(toFaultText); }
  public void setToFaultText(BFormat v) { set(toFaultText, v, null); }
  public BFormat getToOffnormalText() { return (BFormat)get(toOffnormalText); }
  public void setToOffnormalText(BFormat v) { set(toOffnormalText, v, null); }
  public BFormat getToNormalText() { return (BFormat)get(toNormalText); }
  public void setToNormalText(BFormat v) { set(toNormalText, v, null); }
  public void setHyperlinkOrd(BOrd v) { set(hyperlinkOrd, v, null); }
  public void setSoundFile(BOrd v) { set(soundFile, v, null); }
  public void setAlarmIcon(BOrd v) { set(alarmIcon, v, null); }
  public BAlarmInstructions getAlarmInstructions() { return (BAlarmInstructions)get(alarmInstructions); }
  public void setAlarmInstructions(BAlarmInstructions v) { set(alarmInstructions, v, null); }
  public BFaultAlgorithm getFaultAlgorithm() { return (BFaultAlgorithm)get(faultAlgorithm); }
  public void setFaultAlgorithm(BFaultAlgorithm v) { set(faultAlgorithm, v, null); }
  public BOffnormalAlgorithm getOffnormalAlgorithm() { return (BOffnormalAlgorithm)get(offnormalAlgorithm); }
  public void setOffnormalAlgorithm(BOffnormalAlgorithm v) { set(offnormalAlgorithm, v, null); }
  public String getAlarmClass() { return getString(alarmClass); }
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }
  public BFacets getMetaData() { return (BFacets)get(metaData); }
  public void setMetaData(BFacets v) { set(metaData, v, null); }

  public BBoolean ackAlarm(BAlarmRecord r) { return (BBoolean)invoke(ackAlarm, r, null); }

  public BBoolean doAckAlarm(BAlarmRecord r, Context cx) { return BBoolean.make(service().ack(r, cx)); }

  public void onExecute(BStatusValue out, Context cx) { if (isRunning()) evaluate(out); }

  public void doTimeDelayElapsed()
  {
    BControlPoint p = getParentPoint();
    if (p != null) evaluate(p.getOutStatusValue());
  }

  /** The state the algorithms give; a change must last the time delay before it becomes a transition. */
  private void evaluate(BStatusValue out)
  {
    BStatusBoolean inhibit = getAlarmInhibit();
    if (inhibit.getStatus().isValid() && inhibit.getValue()) return;
    BAlarmState cur = getAlarmState();
    BAlarmState to = getFaultAlgorithm().isFault(out) ? BAlarmState.fault : getOffnormalAlgorithm().checkAlarm(out);
    if (to == cur) { pending = null; return; }
    long delay = getTimeDelay().getMillis();
    if (delay > 0)
    {
      if (pending != to) { pending = to; pendingSince = Clock.millis(); Clock.schedule(this, getTimeDelay(), timeDelayElapsed, null); return; }
      if (Clock.millis() - pendingSince < delay) return;
    }
    pending = null;
    transition(cur, to, out);
  }

  /** Into alarm: a new record routed when its transition is enabled; back to normal: the open record is updated. */
  private void transition(BAlarmState cur, BAlarmState to, BStatusValue out)
  {
    BAlarmAlgorithm alg = to == BAlarmState.fault || cur == BAlarmState.fault ? getFaultAlgorithm() : getOffnormalAlgorithm();
    Map<String, BObject> data = new LinkedHashMap<>();
    alg.writeAlarmData(out, data);
    BControlPoint p = getParentPoint();
    data.putIfAbsent("presentValue", BString.make(out.valueToString(p == null ? BFacets.NULL : p.getFacets())));
    data.putIfAbsent("status", BString.make(out.getStatus().toString(null)));
    set(alarmState, to, null);
    BAlarmService s = service();
    if (to == BAlarmState.normal)
    {
      BAlarmRecord r = open == null ? null : s.getAlarmDb().getRecord(open);
      open = null;
      if (r == null) return;
      r.setNormalTime(Clock.time());
      r.setSourceState(BSourceState.normal);
      for (Map.Entry<String, BObject> e : data.entrySet()) r.addAlarmFacet(e.getKey(), e.getValue());
      if (!getToNormalText().getFormat().isEmpty()) r.addAlarmFacet("msgText", BString.make(getToNormalText().getFormat()));
      if (getAlarmEnable().getBit(BAlarmTransitionBits.TO_NORMAL)) s.routeAlarm(r);
      else { r.setLastUpdate(Clock.time()); s.getAlarmDb().update(r); }
      return;
    }
    boolean fault = to == BAlarmState.fault;
    String text = alg.getAlarmText(to);
    if (text == null || text.isEmpty()) text = (fault ? getToFaultText() : getToOffnormalText()).getFormat();
    if (text.isEmpty()) text = "%alarmData.sourceName% " + (fault ? "is in fault" : "is offnormal");
    for (Property o : new Property[] { hyperlinkOrd, soundFile, alarmIcon })
      if (!((BOrd)get(o)).isNull()) data.put(o.getName(), BString.make(((BOrd)get(o)).encodeToString()));
    if (!getAlarmInstructions().isEmpty()) data.put("instructions", BString.make(getAlarmInstructions().encodeToString()));
    BAlarmRecord r = AlarmSupport.make(this, getAlarmClass(), fault ? BSourceState.fault : BSourceState.offnormal, getSourceName(), text, data, getMetaData());
    if (!getAlarmEnable().getBit(fault ? BAlarmTransitionBits.TO_FAULT : BAlarmTransitionBits.TO_OFFNORMAL)) return;
    open = r.getUuid();
    s.routeAlarm(r);
  }

  private static BAlarmService service() { return (BAlarmService)Sys.getService(BAlarmService.TYPE); }

  private BAlarmState pending;
  private long pendingSince;
  private BUuid open;

  public static final Type TYPE = Sys.loadType(BAlarmSourceExt.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: makes the alarm records of a source from its source info and hands them to the alarm service.
package javax.baja.alarm;

import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.util.BFormat;
import javax.baja.util.BUuid;

public class AlarmSupport
{
  public AlarmSupport(BIAlarmSource source, BAlarmSourceInfo info)
  {
    this.source = source;
    this.info = info;
  }

  /** Routes a new alert carrying the data, with the source name and the to-offnormal text. */
  public BAlarmRecord newAlert(BFacets data)
  {
    BAlarmRecord r = make((BComponent)source, info.getAlarmClass(), BSourceState.alert, info.getSourceName(), info.getToOffnormalText().getFormat(), null, info.getMetaData());
    r.setAlarmData(BFacets.make(r.getAlarmData(), data));
    service().routeAlarm(r);
    return r;
  }

  public boolean ackAlarm(BAlarmRecord ackRequest) { return ackAlarm(ackRequest, null); }
  public boolean ackAlarm(BAlarmRecord ackRequest, Context cx) { return service().ack(ackRequest, cx); }

  static BAlarmService service() { return (BAlarmService)Sys.getService(BAlarmService.TYPE); }

  /** A new record of the source: sourceName and msgText (a pattern, formatted when shown), then the data, then the meta data. */
  public static BAlarmRecord make(BComponent src, String alarmClass, BSourceState state, BFormat sourceName, String msgText, Map<String, BObject> data, BFacets metaData)
  {
    BAlarmRecord r = new BAlarmRecord();
    r.setUuid(BUuid.make());
    r.setTimestamp(Clock.time());
    r.setSource(src.getNavOrd() == null ? BOrd.NULL : src.getNavOrd());
    r.setAlarmClass(alarmClass);
    r.setSourceState(state);
    r.setAlarmTransition(state);
    BFacets f = BFacets.make("sourceName", BString.make(sourceName.format(src)));
    f = BFacets.make(f, BFacets.make("msgText", BString.make(msgText)));
    if (data != null) for (Map.Entry<String, BObject> e : data.entrySet()) f = BFacets.make(f, BFacets.make(e.getKey(), e.getValue()));
    r.setAlarmData(BFacets.make(metaData, f));
    return r;
  }

  private final BIAlarmSource source;
  private final BAlarmSourceInfo info;
}

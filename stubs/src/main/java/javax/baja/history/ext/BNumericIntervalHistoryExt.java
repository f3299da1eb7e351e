// Stand-in for the Niagara host: a numeric history extension that records the point's value every interval, aligned from midnight.
package javax.baja.history.ext;

import java.io.IOException;

import javax.baja.history.BCollectionInterval;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.history.BNumeric64BitTrendRecord;

public class BNumericIntervalHistoryExt extends BHistoryExt
{
  public static final Property interval = newProperty(0, BRelTime.makeMinutes(15), null);
  public static final Property precision = newProperty(0, 32, null);
  public static final Property minRolloverValue = newProperty(0, BRolloverValue.UNSPECIFIED, null);
  public static final Property maxRolloverValue = newProperty(0, BRolloverValue.UNSPECIFIED, null);
  public static final Action collect = newAction(Flags.HIDDEN, null);

  public BRelTime getInterval() { return (BRelTime)get(interval); }
  public int getPrecision() { return getInt(precision); }
  public BRolloverValue getMinRolloverValue() { return (BRolloverValue)get(minRolloverValue); }
  public BRolloverValue getMaxRolloverValue() { return (BRolloverValue)get(maxRolloverValue); }

  protected Type getRecordType() { return getPrecision() == 64 ? BNumeric64BitTrendRecord.TYPE : BNumericTrendRecord.TYPE; }
  protected BCollectionInterval getCollectionInterval() { return BCollectionInterval.make(getInterval()); }

  public void started() throws Exception
  {
    super.started();
    schedule();
  }

  public void stopped() throws Exception { if (ticket != null) ticket.cancel(); }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == interval && isRunning()) schedule();
  }

  /** A periodic ticket at the next multiple of the interval since midnight. */
  private void schedule()
  {
    if (ticket != null) ticket.cancel();
    long period = Math.max(1000, getInterval().getMillis());
    BAbsTime now = Clock.time();
    long midnight = now.getMillis() - now.getTimeOfDayMillis();
    BAbsTime first = BAbsTime.make(midnight + ((now.getMillis() - midnight) / period + 1) * period);
    ticket = Clock.schedulePeriodically(this, first, BRelTime.make(period), collect, null);
  }

  public void doCollect() { if (getParentPoint() != null) collect(getParentPoint().getStatusValue()); }

  protected void writeRecord(BAbsTime timestamp, BStatusValue out) throws IOException
  {
    append(rec.set(timestamp, ((BStatusNumeric)out).getValue(), out.getStatus()));
  }

  private Clock.Ticket ticket;
  private final BNumericTrendRecord rec = new BNumericTrendRecord();

  public static final Type TYPE = Sys.loadType(BNumericIntervalHistoryExt.class);
  public Type getType() { return TYPE; }
}

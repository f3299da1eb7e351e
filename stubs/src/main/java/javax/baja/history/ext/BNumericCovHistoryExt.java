// Stand-in for the Niagara host: a numeric history extension that records on each change of the point's value or status.
package javax.baja.history.ext;

import java.io.IOException;

import javax.baja.history.BCollectionInterval;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.history.BNumeric64BitTrendRecord;

public class BNumericCovHistoryExt extends BHistoryExt
{
  public static final Property precision = newProperty(0, 32, null);
  public static final Property minRolloverValue = newProperty(0, BRolloverValue.UNSPECIFIED, null);
  public static final Property maxRolloverValue = newProperty(0, BRolloverValue.UNSPECIFIED, null);

  public int getPrecision() { return getInt(precision); }
  public BRolloverValue getMinRolloverValue() { return (BRolloverValue)get(minRolloverValue); }
  public BRolloverValue getMaxRolloverValue() { return (BRolloverValue)get(maxRolloverValue); }

  protected Type getRecordType() { return getPrecision() == 64 ? BNumeric64BitTrendRecord.TYPE : BNumericTrendRecord.TYPE; }
  protected BCollectionInterval getCollectionInterval() { return BCollectionInterval.IRREGULAR; }

  /** The value the point has now is the one changes are measured from. */
  public void started() throws Exception
  {
    super.started();
    last = getParentPoint() == null ? null : (BStatusValue)getParentPoint().getStatusValue().newCopy();
  }

  public void onExecute(BStatusValue out, Context cx)
  {
    if (!isRunning() || last != null && last.equivalent(out)) return;
    last = (BStatusValue)out.newCopy();
    collect(out);
  }

  protected void writeRecord(BAbsTime timestamp, BStatusValue out) throws IOException
  {
    append(rec.set(timestamp, ((BStatusNumeric)out).getValue(), out.getStatus()));
  }

  private BStatusValue last;
  private final BNumericTrendRecord rec = new BNumericTrendRecord();

  public static final Type TYPE = Sys.loadType(BNumericCovHistoryExt.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a record of a point's value at a time, with trend flags and status.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTrendRecord extends BHistoryRecord
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property trendFlags = newProperty(0, BTrendFlags.DEFAULT, null);
  public static final Property status = newProperty(0, BStatus.ok, null);

  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  public static final Type TYPE = Sys.loadType(BTrendRecord.class);
}

// Stand-in for the Niagara host: one record of a history; its properties are the history's columns.
package javax.baja.history;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHistoryRecord extends BStruct
{
  /** Every record type has a timestamp property. */
  public BAbsTime getTimestamp() { return (BAbsTime)get("timestamp"); }

  public static final Type TYPE = Sys.loadType(BHistoryRecord.class);
}

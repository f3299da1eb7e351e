// Stand-in for the Niagara host: an audit record, who did what to which slot of which component, and when.
package com.tridium.history.audit;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAuditRecord extends BHistoryRecord
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property operation = newProperty(0, "", null);
  public static final Property target = newProperty(0, "", null);
  public static final Property slotName = newProperty(0, "", null);
  public static final Property oldValue = newProperty(0, "", null);
  public static final Property value = newProperty(0, "", null);
  public static final Property userName = newProperty(0, "", null);

  public BAuditRecord() {}

  public BAuditRecord(BAbsTime t, String operation, String target, String slotName, String value, String userName)
  {
    set(timestamp, t, null);
    setString(BAuditRecord.operation, operation, null);
    setString(BAuditRecord.target, target, null);
    setString(BAuditRecord.slotName, slotName, null);
    setString(BAuditRecord.value, value, null);
    setString(BAuditRecord.userName, userName, null);
  }

  public String getOperation() { return getString(operation); }
  /** The slot path of the component the operation was on. */
  public String getTarget() { return getString(target); }
  public String getSlotName() { return getString(slotName); }
  public String getUserName() { return getString(userName); }

  public static final Type TYPE = Sys.loadType(BAuditRecord.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a clock-in or clock-out, as recorded in the station's AttendanceRecord history.
package com.tridiumx.entsec.access.history;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAttendanceRecord extends BHistoryRecord
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property activityTimestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property activity = newProperty(0, "", null);
  public static final Property owner = newProperty(0, "", null);
  public static final Property hidden = newProperty(0, false, null);

  public static final Type TYPE = Sys.loadType(BAttendanceRecord.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: an attendance record (clock in / clock out) in an Orion database.
package com.tridiumx.entsec.access.history;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAttendanceOrionRec extends BOrionObject
{
  public static final Property activityTimestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property activity = newProperty(0, "", null);
  public static final Property owner = newProperty(0, "", null);
  public static final Property hidden = newProperty(0, false, null);

  public BAbsTime getActivityTimestamp() { return (BAbsTime)get(activityTimestamp); }
  public String getActivity() { return getString(activity); }
  public String getOwner() { return getString(owner); }

  public static final OrionType ORION_TYPE = OrionType.make(BAttendanceOrionRec.class);
  public static final Type TYPE = Sys.loadType(BAttendanceOrionRec.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the Niagara host: a badge swipe at a reader, as recorded in the reader's history.
package com.tridiumx.entsec.access.history;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBadgeSwipeRecord extends BHistoryRecord
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property badge = newProperty(0, "", null);
  public static final Property reader = newProperty(0, "", null);
  public static final Property owner = newProperty(0, "", null);
  public static final Property granted = newProperty(0, false, null);
  public static final Property activity = newProperty(0, "", null);

  public String getBadge() { return getString(badge); }
  public String getReader() { return getString(reader); }
  public String getOwner() { return getString(owner); }
  public boolean getGranted() { return getBoolean(granted); }
  public String getActivity() { return getString(activity); }

  public static final Type TYPE = Sys.loadType(BBadgeSwipeRecord.class);
  public Type getType() { return TYPE; }
}

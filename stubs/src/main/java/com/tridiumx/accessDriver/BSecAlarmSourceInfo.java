// Stand-in for the Niagara host: the alarm source info of security sources (an alarm source info of its own type).
package com.tridiumx.accessDriver;

import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSecAlarmSourceInfo extends BAlarmSourceInfo
{
  /** A copy of the info's properties (dynamic ones too) as a security alarm source info. */
  public static BSecAlarmSourceInfo make(BAlarmSourceInfo info)
  {
    BSecAlarmSourceInfo r = new BSecAlarmSourceInfo();
    for (Property p : info.getPropertiesArray())
    {
      if (r.getProperty(p.getName()) != null) r.set(p.getName(), info.get(p).newCopy());
      else r.add(p.getName(), info.get(p).newCopy(), info.getFlags(p));
    }
    return r;
  }

  public static final Type TYPE = Sys.loadType(BSecAlarmSourceInfo.class);
  public Type getType() { return TYPE; }
}

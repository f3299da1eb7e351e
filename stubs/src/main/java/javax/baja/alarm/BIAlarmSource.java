// Stand-in for the Niagara host: a component that makes alarms and takes their acknowledgements.
package javax.baja.alarm;

import javax.baja.sys.BBoolean;

public interface BIAlarmSource
{
  BBoolean ackAlarm(BAlarmRecord ackRequest);
}

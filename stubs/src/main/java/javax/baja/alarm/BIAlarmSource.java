// Stand-in for the host framework's API: something that raises alarms and takes their acknowledgements.
package javax.baja.alarm;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BInterface;

public interface BIAlarmSource extends BInterface
{
  BBoolean ackAlarm(BAlarmRecord record);
}

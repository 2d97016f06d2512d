// Stand-in for the host framework's API: a connection to the alarm database.
package javax.baja.alarm;

import javax.baja.util.BUuid;

public interface AlarmDbConnection
{
  BAlarmRecord getRecord(BUuid uuid);
}

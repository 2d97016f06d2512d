// Stand-in for the host framework's API: the alarm records of the station, in memory.
package javax.baja.alarm;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.Context;
import javax.baja.util.BUuid;

public class BAlarmDatabase
{
  public AlarmDbConnection getDbConnection(Context cx)
  {
    return new AlarmSpaceConnection()
    {
      public BAlarmRecord getRecord(BUuid uuid) { synchronized (records) { return records.get(uuid.toString()); } }
    };
  }

  void append(BAlarmRecord r) { synchronized (records) { records.put(r.getUuid().toString(), r); } }

  private final Map<String, BAlarmRecord> records = new LinkedHashMap<>();
}

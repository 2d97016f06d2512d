// Stand-in for the host framework's API: the station's alarm service and its alarm database.
package javax.baja.alarm;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService extends BAbstractService
{
  public BAlarmDatabase getAlarmDb() { return db; }

  /** Records an alarm and keeps it in the database (shown below the service as alarm, alarm1, ...). */
  public void routeAlarm(BAlarmRecord record) { db.append(record); add("alarm?", record); }

  private final BAlarmDatabase db = new BAlarmDatabase();

  public Type[] getServiceTypes() { return new Type[] { TYPE }; }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);
}

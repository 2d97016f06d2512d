// Stand-in for the host framework's API: the station's alarm service and its alarm database.
package javax.baja.alarm;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService extends BAbstractService
{
  public BAlarmDatabase getAlarmDb() { return db; }

  /** Records an alarm and keeps it in the database (shown below the service as alarm, alarm1, ...). */
  public void routeAlarm(BAlarmRecord record) { db.append(record); add("alarm?", record); }

  /** The alarm console's acknowledge: the record of that name goes to its source, which acknowledges it. */
  public static final Action ackAlarm = newAction(0, BString.DEFAULT, null);

  public BBoolean doAckAlarm(BString name)
  {
    BValue record = get(name.getString());
    if (!(record instanceof BAlarmRecord)) return BBoolean.FALSE;
    BObject source;
    try { source = BOrd.make(((BAlarmRecord)record).getSource()).get(); }
    catch (Exception e) { return BBoolean.FALSE; }
    return source instanceof BIAlarmSource ? ((BIAlarmSource)source).ackAlarm((BAlarmRecord)record) : BBoolean.FALSE;
  }

  private final BAlarmDatabase db = new BAlarmDatabase();

  public Type[] getServiceTypes() { return new Type[] { TYPE }; }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);
}

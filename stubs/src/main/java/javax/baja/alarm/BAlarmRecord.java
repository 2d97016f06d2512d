// Stand-in for the host framework's API: one alarm: its source's state, the transition, and when it was acked.
package javax.baja.alarm;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

public class BAlarmRecord extends BStruct
{
  public static final Property uuid = newProperty(0, BUuid.DEFAULT, null);
  public static final Property sourceState = newProperty(0, BSourceState.offnormal, null);
  public static final Property alarmTransition = newProperty(0, BSourceState.offnormal, null);
  public static final Property ackTime = newProperty(0, BAbsTime.NULL, null);
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
  public static final Property source = newProperty(0, "", null);

  public BAlarmRecord() { set(uuid, BUuid.make(), null); }

  public BUuid getUuid() { return (BUuid)get(uuid); }
  public BSourceState getSourceState() { return (BSourceState)get(sourceState); }
  public void setSourceState(BSourceState v) { set(sourceState, v, null); }
  public BSourceState getAlarmTransition() { return (BSourceState)get(alarmTransition); }
  public void setAlarmTransition(BSourceState v) { set(alarmTransition, v, null); }
  public BAbsTime getAckTime() { return (BAbsTime)get(ackTime); }
  public void setAckTime(BAbsTime v) { set(ackTime, v, null); }
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }
  public String getSource() { return getString(source); }
  public void setSource(String v) { setString(source, v, null); }
  public boolean isAcknowledged() { return !getAckTime().isNull(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);
}

// Stand-in for the host framework's API: the alarm bookkeeping of an alarm source: acknowledging marks the record.
package javax.baja.alarm;

import javax.baja.sys.BAbsTime;

public class AlarmSupport
{
  public AlarmSupport(BIAlarmSource source, String alarmClassProperty)
  {
    this.source = source;
    this.alarmClassProperty = alarmClassProperty;
  }

  /** Acknowledges the record (stamps its ack time); false when it was acknowledged before. */
  public boolean ackAlarm(BAlarmRecord record)
  {
    if (record.isAcknowledged()) return false;
    record.setAckTime(BAbsTime.now());
    return true;
  }

  public BIAlarmSource getSource() { return source; }
  public String getAlarmClassProperty() { return alarmClassProperty; }

  private final BIAlarmSource source;
  private final String alarmClassProperty;
}

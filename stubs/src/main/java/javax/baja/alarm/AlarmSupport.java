// Stand-in for the host framework's API: the alarm bookkeeping of an alarm source: it watches the source's point, routes
// an offnormal alarm to the alarm service when the source's offnormal algorithm finds the point offnormal, and
// acknowledging marks the record.
package javax.baja.alarm;

import javax.baja.alarm.ext.BOffnormalAlgorithm;
import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;

public class AlarmSupport
{
  public AlarmSupport(BIAlarmSource source, String alarmClassProperty)
  {
    this.source = source;
    this.alarmClassProperty = alarmClassProperty;
    final BComponent c = source instanceof BComponent ? (BComponent)source : null;
    if (c != null && c.getParent() instanceof BControlPoint)
    {
      final BControlPoint point = (BControlPoint)c.getParent();
      new Subscriber()
      {
        public void event(BComponentEvent e)
        {
          if (e.getId() == BComponentEvent.PROPERTY_CHANGED && e.getSlot() == point.getOutProperty())
            checkAlarm(c, point.getOutStatusValue());
        }
      }.subscribe(point);
    }
  }

  /** On the point's change to offnormal: the transition becomes unacked on the source and its record goes to the alarm service. */
  private void checkAlarm(BComponent c, BStatusValue out)
  {
    BValue algorithm = c.get("offnormalAlgorithm");
    boolean offnormal = algorithm instanceof BOffnormalAlgorithm && ((BOffnormalAlgorithm)algorithm).isOffnormal(out);
    if (offnormal == inAlarm) return;
    inAlarm = offnormal;
    if (!offnormal) return;
    BAlarmRecord record = new BAlarmRecord();
    record.setSource(c.getNavOrd().toString());
    record.setAlarmClass(alarmClassProperty);
    Property acked = c.getProperty("ackedTransitions");
    if (acked != null)
      c.set(acked, BAlarmTransitionBits.make((BAlarmTransitionBits)c.get(acked), BSourceState.offnormal.getAlarmTransitionBits(), false));
    ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(record);
  }

  /** Acknowledges the record (stamps its ack time); false when it was acknowledged before. */
  public boolean ackAlarm(BAlarmRecord record)
  {
    if (record.isAcknowledged()) return false;
    record.setAckTime(BAbsTime.now());
    return true;
  }

  public BIAlarmSource getSource() { return source; }

  private final BIAlarmSource source;
  private final String alarmClassProperty;
  private boolean inAlarm;
}

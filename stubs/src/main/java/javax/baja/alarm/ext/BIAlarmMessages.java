// Stand-in for the host framework's API: the message texts of an alarm source's transitions.
package javax.baja.alarm.ext;

import javax.baja.sys.BInterface;
import javax.baja.util.BFormat;

public interface BIAlarmMessages extends BInterface
{
  BFormat getToOffnormalText();
  BFormat getToFaultText();
  BFormat getToNormalText();
}

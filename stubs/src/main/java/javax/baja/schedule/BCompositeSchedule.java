// Stand-in for the host framework's API: a schedule made of the schedules it holds.
package javax.baja.schedule;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCompositeSchedule extends BAbstractSchedule
{
  public BAbstractSchedule[] getSchedules() { return getChildren(BAbstractSchedule.class); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCompositeSchedule.class);
}

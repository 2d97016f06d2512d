// Stand-in for the host framework's API: the time spans of one day.
package javax.baja.schedule;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDaySchedule extends BCompositeSchedule
{
  public BTimeSchedule[] getTimesInOrder() { return getChildren(BTimeSchedule.class); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDaySchedule.class);
}

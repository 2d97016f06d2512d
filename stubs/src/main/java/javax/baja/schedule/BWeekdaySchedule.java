// Stand-in for the host framework's API: a schedule covering one day of the week.
package javax.baja.schedule;

import javax.baja.sys.BWeekday;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWeekdaySchedule extends BAbstractSchedule
{
  public static final Property weekday = newProperty(0, BWeekday.sunday, null);

  public BWeekdaySchedule() { }
  public BWeekdaySchedule(BWeekday day) { set(weekday, day, null); }

  public BWeekday getWeekday() { return (BWeekday)get(weekday); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWeekdaySchedule.class);
}

// Stand-in for the host framework's API: the seven days of a week.
package javax.baja.schedule;

import javax.baja.sys.BWeekday;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWeekSchedule extends BCompositeSchedule
{
  public static final Property sunday = newProperty(0, new BDailySchedule(new BWeekdaySchedule(BWeekday.sunday)), null);
  public static final Property monday = newProperty(0, new BDailySchedule(new BWeekdaySchedule(BWeekday.monday)), null);
  public static final Property tuesday = newProperty(0, new BDailySchedule(new BWeekdaySchedule(BWeekday.tuesday)), null);
  public static final Property wednesday = newProperty(0, new BDailySchedule(new BWeekdaySchedule(BWeekday.wednesday)), null);
  public static final Property thursday = newProperty(0, new BDailySchedule(new BWeekdaySchedule(BWeekday.thursday)), null);
  public static final Property friday = newProperty(0, new BDailySchedule(new BWeekdaySchedule(BWeekday.friday)), null);
  public static final Property saturday = newProperty(0, new BDailySchedule(new BWeekdaySchedule(BWeekday.saturday)), null);

  public BDailySchedule get(BWeekday day) { return (BDailySchedule)get(day.getTag()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWeekSchedule.class);

  /** The days from the first day of the week (Sunday). */
  public static BWeekday[] daysInOrder(javax.baja.sys.Context cx)
  {
    return new BWeekday[]{BWeekday.sunday, BWeekday.monday, BWeekday.tuesday, BWeekday.wednesday, BWeekday.thursday, BWeekday.friday, BWeekday.saturday};
  }

  public BDailySchedule[] schedulesInOrder(javax.baja.sys.Context cx)
  {
    BWeekday[] d = daysInOrder(cx);
    BDailySchedule[] r = new BDailySchedule[d.length];
    for (int i = 0; i < d.length; i++) r[i] = get(d[i]);
    return r;
  }
}

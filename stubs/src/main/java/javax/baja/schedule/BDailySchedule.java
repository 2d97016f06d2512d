// Stand-in for the host framework's API: the days a day schedule applies to, and that day schedule.
package javax.baja.schedule;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDailySchedule extends BAbstractSchedule
{
  public static final Property days = newProperty(0, new BWeekdaySchedule(), null);
  public static final Property day = newProperty(0, new BDaySchedule(), null);

  public BDailySchedule() { }
  public BDailySchedule(BAbstractSchedule days) { set(BDailySchedule.days, days, null); }

  public BAbstractSchedule getDays() { return (BAbstractSchedule)get(days); }
  public BDaySchedule getDay() { return (BDaySchedule)get(day); }
  public void setDay(BDaySchedule v) { set(day, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDailySchedule.class);
}

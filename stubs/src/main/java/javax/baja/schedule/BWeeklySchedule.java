// Stand-in for the host framework's API: a weekly schedule: its week, its special events, the value when none applies.
package javax.baja.schedule;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWeeklySchedule extends BControlSchedule
{
  public static final Property schedule = newProperty(0, makeSchedule(), null);
  public static final Property effective = newProperty(3, new BTimeSchedule(), null);

  private static BCompositeSchedule makeSchedule()
  {
    BCompositeSchedule s = new BCompositeSchedule();
    s.add("specialEvents", new BCompositeSchedule());
    s.add("week", new BWeekSchedule());
    return s;
  }

  public BCompositeSchedule getSchedule() { return (BCompositeSchedule)get(schedule); }
  public void setSchedule(BCompositeSchedule v) { set(schedule, v, null); }
  public BWeekSchedule getWeek() { return (BWeekSchedule)getSchedule().get("week"); }
  public BCompositeSchedule getSpecialEvents() { return (BCompositeSchedule)getSchedule().get("specialEvents"); }
  public BAbstractSchedule getEffective() { return (BAbstractSchedule)get(effective); }

  /** The value out takes when no schedule applies. */
  public BStatusValue getDefaultOutput() { return (BStatusValue)get("defaultOutput"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWeeklySchedule.class);

  /** The day schedule of a weekday. */
  public BDaySchedule get(javax.baja.sys.BWeekday day) { return getWeek().get(day).getDay(); }
  public void setLastModified(javax.baja.sys.BAbsTime t) { lastModified = t; }
  public javax.baja.sys.BAbsTime getLastModified() { return lastModified; }
  private javax.baja.sys.BAbsTime lastModified;
}

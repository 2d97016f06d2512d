// Stand-in for the host framework's API: the editor of a weekday schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BWeekdaySchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * In this stub, load only stores the schedule, and no editor is drawn.
 */
public class BWeekdayEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BWeekdayEd.class);
  public Type getType() { return TYPE; }

  public BWeekdayEd() {}

  public void load(BWeekdaySchedule schedule) { this.schedule = schedule; }
  public BWeekdaySchedule getSchedule() { return schedule; }
  public String describe() { return schedule == null ? "" : String.valueOf(schedule); }

  protected BWeekdaySchedule schedule;
}

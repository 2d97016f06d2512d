// Stand-in for the host framework's API: the editor of a week-of-month schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BWeekOfMonthSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * In this stub, load only stores the schedule, and no editor is drawn.
 */
public class BWeekOfMonthEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BWeekOfMonthEd.class);
  public Type getType() { return TYPE; }

  public BWeekOfMonthEd() {}

  public void load(BWeekOfMonthSchedule schedule) { this.schedule = schedule; }
  public BWeekOfMonthSchedule getSchedule() { return schedule; }
  public String describe() { return schedule == null ? "" : String.valueOf(schedule); }

  protected BWeekOfMonthSchedule schedule;
}

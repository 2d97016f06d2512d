// Stand-in for the host framework's API: the editor of a day-of-month schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BDayOfMonthSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This stub only keeps the schedule that load gets, and draws nothing.
 */
public class BDayOfMonthEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BDayOfMonthEd.class);
  public Type getType() { return TYPE; }

  public BDayOfMonthEd() {}

  public void load(BDayOfMonthSchedule schedule) { this.schedule = schedule; }
  public BDayOfMonthSchedule getSchedule() { return schedule; }
  public String describe() { return schedule == null ? "" : String.valueOf(schedule); }

  protected BDayOfMonthSchedule schedule;
}

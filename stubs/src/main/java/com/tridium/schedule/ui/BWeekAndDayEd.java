// Stand-in for the host framework's API: the editor of a week-and-day schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BWeekAndDaySchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWeekAndDayEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BWeekAndDayEd.class);
  public Type getType() { return TYPE; }

  public BWeekAndDayEd() {}
  public BWeekAndDayEd(BWeekAndDaySchedule schedule) { this.schedule = schedule; }

  public BWeekAndDaySchedule getSchedule() { return schedule; }

  private BWeekAndDaySchedule schedule;
}

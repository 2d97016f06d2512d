// Stand-in for the host framework's API: the editor of a year schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BYearSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BYearEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BYearEd.class);
  public Type getType() { return TYPE; }

  public BYearEd() {}

  public void load(BYearSchedule schedule) { this.schedule = schedule; }
  public BYearSchedule getSchedule() { return schedule; }
  public String describe() { return schedule == null ? "" : String.valueOf(schedule); }

  protected BYearSchedule schedule;
}

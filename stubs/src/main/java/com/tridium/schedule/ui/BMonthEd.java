// Stand-in for the host framework's API: the editor of a month schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BMonthSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMonthEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BMonthEd.class);
  public Type getType() { return TYPE; }

  public BMonthEd() {}

  public void load(BMonthSchedule schedule) { this.schedule = schedule; }
  public BMonthSchedule getSchedule() { return schedule; }
  public String describe() { return schedule == null ? "" : String.valueOf(schedule); }

  protected BMonthSchedule schedule;
}

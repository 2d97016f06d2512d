// Stand-in for the host framework's API: the editor of a date range schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BDateRangeSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This stub only stores the schedule that either load gets, and showLabels is ignored.
 */
public class BDateRangeEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BDateRangeEd.class);
  public Type getType() { return TYPE; }

  public BDateRangeEd() {}
  public BDateRangeEd(boolean showLabels) {}

  public void load(BAbstractSchedule schedule) { this.schedule = schedule; }
  public void load(BDateRangeSchedule schedule) { this.schedule = schedule; }
  public BAbstractSchedule getSchedule() { return schedule; }
  public String describe() { return schedule == null ? "" : String.valueOf(schedule); }

  protected BAbstractSchedule schedule;
}

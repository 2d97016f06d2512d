// Stand-in for the host framework's API: the editor of a date schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BDateSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDateEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BDateEd.class);
  public Type getType() { return TYPE; }

  public BDateEd() {}

  public void load(BDateSchedule schedule) { this.schedule = schedule; }
  public BDateSchedule getSchedule() { return schedule; }
  public String describe() { return schedule == null ? "" : String.valueOf(schedule); }

  protected BDateSchedule schedule;
}

// Stand-in for the host framework's API: the editor of a schedule reference.
package com.tridium.schedule.ui;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BScheduleReference;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This stub keeps only the reference, and the initial schedule is ignored.
 */
public class BScheduleReferenceEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BScheduleReferenceEd.class);
  public Type getType() { return TYPE; }

  public BScheduleReferenceEd() {}
  public BScheduleReferenceEd(BAbstractSchedule initial, BScheduleReference schedule) { this.schedule = schedule; }

  public BScheduleReference getSchedule() { return schedule; }

  private BScheduleReference schedule;
}

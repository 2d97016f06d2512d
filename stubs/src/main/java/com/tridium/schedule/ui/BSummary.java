// Stand-in for the host framework's API: the summary of a schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BWeeklySchedule;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * In this stub, the setters only store what they are given, and scheduleModified does nothing.
 */
public class BSummary extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BSummary.class);
  public Type getType() { return TYPE; }

  public BSummary() {}

  public void setSchedule(BWeeklySchedule schedule) { this.schedule = schedule; }
  public void setContext(Context cx) { this.cx = cx; }
  public void scheduleModified() {}

  private BWeeklySchedule schedule;
  private Context cx;
}

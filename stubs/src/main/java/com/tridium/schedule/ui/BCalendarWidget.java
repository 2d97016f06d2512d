// Stand-in for the host framework's API: a month calendar.
package com.tridium.schedule.ui;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * In this stub the widget only holds its schedule, and showControls is ignored.
 */
public class BCalendarWidget extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BCalendarWidget.class);
  public Type getType() { return TYPE; }

  public BCalendarWidget() {}
  public BCalendarWidget(boolean showControls) {}

  public void setSchedule(BAbstractSchedule schedule) { this.schedule = schedule; }
  public BAbstractSchedule getSchedule() { return schedule; }
  public String describe() { return schedule == null ? "" : schedule.getType().getTypeName(); }

  private BAbstractSchedule schedule;
}

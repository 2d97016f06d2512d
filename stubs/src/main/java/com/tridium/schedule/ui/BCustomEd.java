// Stand-in for the host framework's API: the editor of a custom schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BCustomSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCustomEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BCustomEd.class);
  public Type getType() { return TYPE; }

  public BCustomEd() {}
  public BCustomEd(BAbstractSchedule input, BCustomSchedule proto) { this.schedule = input; }

  public BAbstractSchedule getSchedule() { return schedule; }

  private BAbstractSchedule schedule;
}

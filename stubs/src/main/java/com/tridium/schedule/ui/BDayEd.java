// Stand-in for the host framework's API: the editor of a day schedule.
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDayEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BDayEd.class);
  public Type getType() { return TYPE; }

  public BDayEd() {}
}

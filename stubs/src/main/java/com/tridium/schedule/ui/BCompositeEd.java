// Stand-in for the host framework's API: the editor of a composite schedule.
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCompositeEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BCompositeEd.class);
  public Type getType() { return TYPE; }

  public BCompositeEd() {}
}

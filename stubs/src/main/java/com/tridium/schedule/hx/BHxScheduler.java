// Stand-in for the host framework's API: the Hx (browser) scheduler view of a schedule: a tabbed view.
package com.tridium.schedule.hx;

import com.tridium.smartTableHx.tab.BHxTabbedView;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHxScheduler extends BHxTabbedView
{
  public static final Type TYPE = Sys.loadType(BHxScheduler.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the host framework's API: the manager of a BACnet device's schedule exports.
package com.tridium.bacnet.ui.schedule;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;

public class BBacnetScheduleExportManager extends BAbstractManager
{
  public static final Type TYPE = Sys.loadType(BBacnetScheduleExportManager.class);
  public Type getType() { return TYPE; }
}

// Stand-in for the host framework's API: the point manager of a BACnet device's points (or a folder).
package com.tridium.bacnet.ui.point;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;

public class BBacnetPointManager extends BAbstractManager
{
  public static final Type TYPE = Sys.loadType(BBacnetPointManager.class);
  public Type getType() { return TYPE; }

  /** The device whose points are managed. */
  public BBacnetDevice getDevice()
  {
    for (BComplex c = (BComplex)getCurrentValue(); c != null; c = c.getParent())
      if (c instanceof BBacnetDevice) return (BBacnetDevice)c;
    return null;
  }

  protected MgrController makeController() { return new BacnetPointController(this); }
  protected MgrLearn makeLearn() { return new PointLearn(this); }
}

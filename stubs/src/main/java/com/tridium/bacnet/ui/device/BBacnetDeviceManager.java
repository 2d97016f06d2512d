// Stand-in for the host framework's API: the device manager of a BACnet network: its devices, and
// new devices of the concrete BACnet device types.
package com.tridium.bacnet.ui.device;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;

public class BBacnetDeviceManager extends BAbstractManager
{
  public static final Type TYPE = Sys.loadType(BBacnetDeviceManager.class);
  public Type getType() { return TYPE; }

  /** The base type of the devices this manager creates. */
  public Type getDeviceType() { return BBacnetDevice.TYPE; }

  public BBacnetNetwork getNetwork() { return (BBacnetNetwork)getCurrentValue(); }

  protected MgrModel makeModel() { return new BacnetDeviceModel(this); }
  protected MgrController makeController() { return new BacnetDeviceController(this); }
  protected MgrLearn makeLearn() { return new BacnetDeviceLearn(this); }
}

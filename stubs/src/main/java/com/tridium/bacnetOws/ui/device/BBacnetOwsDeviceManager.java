// Stand-in for the host framework's API: the device manager of an OWS BACnet network.
package com.tridium.bacnetOws.ui.device;

import com.tridium.bacnet.ui.device.BBacnetDeviceManager;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrController;

public class BBacnetOwsDeviceManager extends BBacnetDeviceManager
{
  public static final Type TYPE = Sys.loadType(BBacnetOwsDeviceManager.class);
  public Type getType() { return TYPE; }

  protected MgrController makeController() { return new BacnetOwsDeviceController(this); }
}

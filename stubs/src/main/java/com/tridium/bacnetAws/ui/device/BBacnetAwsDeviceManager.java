// Stand-in for the host framework's API: the device manager of an AWS BACnet network.
package com.tridium.bacnetAws.ui.device;

import com.tridium.bacnet.ui.device.BBacnetDeviceManager;
import com.tridium.bacnetAws.BBacnetAwsDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrController;

public class BBacnetAwsDeviceManager extends BBacnetDeviceManager
{
  public static final Type TYPE = Sys.loadType(BBacnetAwsDeviceManager.class);
  public Type getType() { return TYPE; }

  public Type getDeviceType() { return BBacnetAwsDevice.TYPE; }

  protected MgrController makeController() { return new BacnetAwsDeviceController(this); }
}

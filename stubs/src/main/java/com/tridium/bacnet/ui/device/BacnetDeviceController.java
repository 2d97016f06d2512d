// Stand-in for the host framework's API: the commands of a BACnet device manager.
package com.tridium.bacnet.ui.device;

import javax.baja.workbench.mgr.MgrController;

public class BacnetDeviceController extends MgrController
{
  public BacnetDeviceController(BBacnetDeviceManager manager) { super(manager); }
}

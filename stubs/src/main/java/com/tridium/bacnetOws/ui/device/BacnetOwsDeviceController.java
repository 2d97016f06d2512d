// Stand-in for the host framework's API: the commands of an OWS device manager.
package com.tridium.bacnetOws.ui.device;

import com.tridium.bacnet.ui.device.BacnetDeviceController;

public class BacnetOwsDeviceController extends BacnetDeviceController
{
  public BacnetOwsDeviceController(BBacnetOwsDeviceManager manager) { super(manager); }
}

// Stand-in for the host framework's API: the commands of a BACnet point manager.
package com.tridium.bacnet.ui.point;

import javax.baja.workbench.mgr.MgrController;

public class BacnetPointController extends MgrController
{
  public BacnetPointController(BBacnetPointManager manager) { super(manager); }
}

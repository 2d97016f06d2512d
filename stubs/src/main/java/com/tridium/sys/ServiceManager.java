// Stand-in for the host framework's API: the station's service manager: every service under the Services folder.
package com.tridium.sys;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;

public class ServiceManager
{
  /** The services in slot order, nested ones after their container. */
  public BComponent[] getAllServices()
  {
    List<BComponent> list = new ArrayList<>();
    if (Sys.getStation() != null) collect(Sys.getStation().get("Services"), list);
    return list.toArray(new BComponent[0]);
  }

  private static void collect(BValue container, List<BComponent> list)
  {
    if (!(container instanceof BComponent)) return;
    for (BComponent c : ((BComponent)container).getChildComponents())
    {
      if (c instanceof BIService) list.add(c);
      collect(c, list);
    }
  }
}

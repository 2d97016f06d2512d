// Stand-in for the host framework's API: the model of a BACnet device manager: rows are the devices;
// new types are the concrete types of the manager's device type (the host's own first).
package com.tridium.bacnet.ui.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class BacnetDeviceModel extends MgrModel
{
  public BacnetDeviceModel(BBacnetDeviceManager manager) { super(manager); }

  public Type[] getIncludeTypes() { return new Type[]{((BBacnetDeviceManager)getManager()).getDeviceType()}; }

  public MgrTypeInfo[] getNewTypes()
  {
    Type base = ((BBacnetDeviceManager)getManager()).getDeviceType();
    List<MgrTypeInfo> l = new ArrayList<>();
    l.add(MgrTypeInfo.make(base));
    Map<String, Type> others = new TreeMap<>();
    for (String spec : Sys.classIndex().keySet())
    {
      if (!spec.endsWith("Device") || spec.equals(base.toString())) continue;
      try
      {
        Type t = Sys.getType(spec);
        if (t.is(base) && !t.isAbstract()) others.put(spec, t);
      }
      catch (Throwable ignore) {}
    }
    for (Type t : others.values()) l.add(MgrTypeInfo.make(t));
    return l.toArray(new MgrTypeInfo[0]);
  }
}

// Stand-in for the host framework's API: device discovery of a BACnet device manager: the devices on
// the wire (each holding a device object) become the discovered rows; adding one makes a device with
// its address and object id.
package com.tridium.bacnet.ui.device;

import java.util.ArrayList;
import java.util.List;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.BBacnetStack;

public class BacnetDeviceLearn extends MgrLearn
{
  public BacnetDeviceLearn(BBacnetDeviceManager manager) { super(manager); }

  /** A device found on the wire. */
  public static class Discovered
  {
    Discovered(BBacnetAddress address, BBacnetObjectIdentifier id, String name) { this.address = address; this.id = id; this.name = name; }
    public String toString() { return name + " " + id + " at " + address; }
    public final BBacnetAddress address;
    public final BBacnetObjectIdentifier id;
    public final String name;
  }

  public void discover(Context cx) throws Exception
  {
    BBacnetStack stack = ((BBacnetDeviceManager)getManager()).getNetwork().getBacnetComm();
    List<Object> found = new ArrayList<>();
    for (BBacnetAddress a : stack.getAddresses())
      for (BBacnetObjectIdentifier id : ((BVector)AsnUtil.fromAsn(stack.readProperty(a, WILDCARD, 76, -1))).getChildren(BBacnetObjectIdentifier.class))
      {
        if (id.getObjectType() != 8) continue;
        BValue name = null;
        try { name = AsnUtil.fromAsn(stack.readProperty(a, id, 77, -1)); } catch (Exception ignore) {}
        found.add(new Discovered(a, id, name == null ? "device" + id.getInstanceNumber() : name.toString()));
      }
    updateRoots(found.toArray());
  }

  /** The device object of whichever device answers (the wildcard instance). */
  private static final BBacnetObjectIdentifier WILDCARD = BBacnetObjectIdentifier.make(8, 4194303);

  public MgrTypeInfo[] toTypes(Object discovered) { return getManager().getModel().getNewTypes(); }

  public void toRow(Object discovered, MgrEditRow row)
  {
    Discovered d = (Discovered)discovered;
    row.setDefaultName(d.name);
    if (row.getTarget() instanceof BBacnetDevice)
    {
      BBacnetDevice dev = (BBacnetDevice)row.getTarget();
      dev.set(BBacnetDevice.address, new BBacnetAddress(d.address.getNetworkNumber(), d.address.getMacAddress()));
      dev.setObjectId(d.id);
    }
  }
}

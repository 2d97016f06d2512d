// Stand-in for the host framework's API: a BACnet device's virtual gateway: below its root, one virtual object per
// object the device holds on the wire (named like analogValue_1), below each object one virtual property per property.
package javax.baja.bacnet.virtual;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.client.BBacnetClientLayer;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComplex;
import javax.baja.sys.BEnum;
import javax.baja.sys.BVector;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualGateway;

public class BBacnetVirtualGateway extends BVirtualGateway
{
  public BBacnetDevice getDevice()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BBacnetDevice) return (BBacnetDevice)p;
    return null;
  }

  /** The name of an object's virtual component. */
  public static String nameOf(BBacnetObjectIdentifier id) { return id.toString().replace(":", "_"); }

  public void loadVirtualSlots(BVirtualComponent parent)
  {
    BBacnetDevice d = getDevice();
    if (d == null || d.getBacnetNetwork() == null) return;
    BBacnetClientLayer client = d.getBacnetNetwork().getBacnetComm().getClient();
    if (parent instanceof BBacnetVirtualObject)
    {
      BBacnetVirtualObject o = (BBacnetVirtualObject)parent;
      for (BEnum id : read(client, d, o.getObjectId(), 371).getChildren(BEnum.class))
      {
        int pid = id.getOrdinal();
        try
        {
          javax.baja.sys.BValue v = AsnUtil.fromAsn(client.readProperty(d.getAddress(), o.getObjectId(), pid));
          // the units property is typed as what it holds: the BACnet engineering units
          if (pid == 117 && v instanceof javax.baja.sys.BEnum) v = javax.baja.bacnet.enums.BBacnetEngineeringUnits.make(((javax.baja.sys.BEnum)v).getOrdinal());
          BBacnetVirtualProperty vp = new BBacnetVirtualProperty(pid, v);
          String name = javax.baja.bacnet.enums.BBacnetPropertyIdentifier.tag(pid);
          if (o.get(name) == null) o.add(name, vp); else o.set(name, vp);
        }
        catch (Exception ignore) { }
      }
    }
    else if (parent == getVirtualSpace().getRootComponent())
    {
      for (BBacnetObjectIdentifier id : read(client, d, d.getObjectId(), 76).getChildren(BBacnetObjectIdentifier.class))
        if (parent.get(nameOf(id)) == null) parent.add(nameOf(id), new BBacnetVirtualObject(id));
    }
  }

  /** A whole array property of an object of the device (none when the device does not answer). */
  private static BVector read(BBacnetClientLayer client, BBacnetDevice d, BBacnetObjectIdentifier id, int propertyId)
  {
    try { return (BVector)AsnUtil.fromAsn(client.readProperty(d.getAddress(), id, propertyId)); }
    catch (Exception e) { return new BVector(); }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetVirtualGateway.class);
}

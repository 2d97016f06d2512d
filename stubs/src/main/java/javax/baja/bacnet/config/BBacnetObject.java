// Stand-in for the host framework's API: a BACnet object of a device, read property by property from the wire.
package javax.baja.bacnet.config;

import com.tridium.bacnet.asn.AsnUtil;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.status.BStatus;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetObject extends BComponent
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);
  public static final Property status = newProperty(3, BStatus.ok, null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public BStatus getStatus() { return (BStatus)get(status); }

  /** The property id a slot stands for: the id of a frozen property of the subclass. */
  protected int propertyIdOf(Property p) { return -1; }

  /** Reads one property from the device; a failure marks the object's status fault. */
  public void readProperty(Property p)
  {
    try
    {
      BBacnetDevice d = device();
      BValue v = AsnUtil.fromAsn(d.getBacnetNetwork().getBacnetComm().getClient().readProperty(d.getAddress(), getObjectId(), propertyIdOf(p)));
      set(p, v, null);
      set(status, BStatus.ok, null);
    }
    catch (Exception e)
    {
      set(status, BStatus.fault, null);
    }
  }

  protected BBacnetDevice device()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BBacnetDevice) return (BBacnetDevice)c;
    return null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObject.class);
}

// Stand-in for the host framework's API: a BACnet object of a device seen through its virtual gateway.
package javax.baja.bacnet.virtual;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.virtual.BVirtualComponent;

public class BBacnetVirtualObject extends BVirtualComponent
{
  public static final Property objectId = newProperty(1, BBacnetObjectIdentifier.DEFAULT, null);
  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", null);

  public BBacnetVirtualObject() { }
  public BBacnetVirtualObject(BBacnetObjectIdentifier id) { setObjectId(id); }

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public String getTuningPolicyName() { return getString(tuningPolicyName); }
  public void setTuningPolicyName(String v) { setString(tuningPolicyName, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetVirtualObject.class);

  /** The device whose virtual gateway holds this object. */
  public javax.baja.bacnet.BBacnetDevice device()
  {
    for (javax.baja.sys.BComplex p = getVirtualGateway() != null ? getVirtualGateway() : getParent(); p != null; p = p.getParent())
      if (p instanceof javax.baja.bacnet.BBacnetDevice) return (javax.baja.bacnet.BBacnetDevice)p;
    return null;
  }
}

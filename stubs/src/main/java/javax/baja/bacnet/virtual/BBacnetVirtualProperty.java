// Stand-in for the host framework's API: one property of a virtual BACnet object, with the value read from the device.
package javax.baja.bacnet.virtual;

import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.virtual.BVirtualComponent;

public class BBacnetVirtualProperty extends BVirtualComponent
{
  public static final Property propertyId = newProperty(1, 0, null);
  public static final Property value = newProperty(1, BString.DEFAULT, null);

  public BBacnetVirtualProperty() { }
  public BBacnetVirtualProperty(int id, BValue v)
  {
    setInt(propertyId, id, null);
    set(value, v, null);
  }

  public int getPropertyId() { return getInt(propertyId); }
  public BValue getValue() { return get(value); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetVirtualProperty.class);

  public void setValue(BValue v) { set(value, v, null); }

  /** A value set on a property of a device's virtual object is written to that object on the device. */
  public void set(Property p, BValue v, javax.baja.sys.Context cx)
  {
    super.set(p, v, cx);
    if (p != value || !(getParent() instanceof BBacnetVirtualObject)) return;
    BBacnetVirtualObject o = (BBacnetVirtualObject)getParent();
    javax.baja.bacnet.BBacnetDevice d = o.device();
    if (d == null || d.getBacnetNetwork() == null) return;
    try { d.getBacnetNetwork().getBacnetComm().writeProperty(d.getAddress(), o.getObjectId(), getPropertyId(), -1, com.tridium.bacnet.asn.AsnUtil.toAsn(getValue()), -1); }
    catch (javax.baja.bacnet.BacnetException e) { throw new javax.baja.sys.BajaRuntimeException(e.getMessage()); }
  }
}

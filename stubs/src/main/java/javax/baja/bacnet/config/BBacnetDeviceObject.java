// Stand-in for the host framework's API: the device object of a BACnet device.
package javax.baja.bacnet.config;

import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDeviceObject extends BBacnetObject
{
  public static final Property protocolServicesSupported = newProperty(1, BBacnetBitString.DEFAULT, null);

  protected int propertyIdOf(Property p) { return p == protocolServicesSupported ? 97 : -1; }

  public BBacnetObjectIdentifier getObjectId()
  {
    BBacnetObjectIdentifier id = super.getObjectId();
    return id.equals(BBacnetObjectIdentifier.DEFAULT) && device() != null ? device().getObjectId() : id;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDeviceObject.class);

  /** Reads the device object's properties from the device (the wire stand-in holds none to read). */
  public void doUpload(javax.baja.driver.loadable.BUploadParameters params, javax.baja.sys.Context cx) {}
}

// Stand-in for the host framework's API: the recipient of BACnet event notifications (a device).
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device form only, though a BACnet recipient may instead be an address.
 */
public class BBacnetRecipient extends BStruct
{
  public static final Property device = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);

  public BBacnetRecipient() { }
  public BBacnetRecipient(BBacnetObjectIdentifier deviceId) { setDevice(deviceId); }

  public BBacnetObjectIdentifier getDevice() { return (BBacnetObjectIdentifier)get(device); }
  public void setDevice(BBacnetObjectIdentifier v) { set(device, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetRecipient.class);
}

// Stand-in for the host framework's API: the station's own BACnet device.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalBacnetDevice extends BComponent
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(8, 1), null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalBacnetDevice.class);

  public static final Property faultCause = newProperty(3, "", null);
  public static final Property characterSet = newProperty(0, javax.baja.bacnet.enums.BCharacterSetEncoding.DEFAULT, null);
  public String getFaultCause() { return getString(faultCause); }
  public javax.baja.bacnet.enums.BCharacterSetEncoding getCharacterSet() { return (javax.baja.bacnet.enums.BCharacterSetEncoding)get(characterSet); }
  public void setCharacterSet(javax.baja.bacnet.enums.BCharacterSetEncoding v) { set(characterSet, v, null); }
  public javax.baja.sys.BFacets getSlotFacets(javax.baja.sys.Slot s) { return getFacets(s); }
}

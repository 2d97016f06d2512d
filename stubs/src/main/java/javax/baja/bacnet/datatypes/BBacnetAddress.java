// Stand-in for the host framework's API: a BACnet device address (network number and MAC address).
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetAddress extends BStruct
{
  public static final Property networkNumber = newProperty(0, 0, null);
  public static final Property macAddress = newProperty(0, "", null);

  public BBacnetAddress() { }

  public BBacnetAddress(int networkNumber, String macAddress)
  {
    setNetworkNumber(networkNumber);
    setMacAddress(macAddress);
  }

  public int getNetworkNumber() { return getInt(networkNumber); }
  public void setNetworkNumber(int v) { setInt(networkNumber, v, null); }
  public String getMacAddress() { return getString(macAddress); }
  public void setMacAddress(String v) { setString(macAddress, v, null); }

  /** An address names a device once its MAC address is set. */
  public boolean isValid() { return getMacAddress().length() > 0; }

  public String toString() { return getNetworkNumber() + ":" + getMacAddress(); }

  public boolean equals(Object o)
  {
    return o instanceof BBacnetAddress && toString().equals(o.toString());
  }

  public int hashCode() { return toString().hashCode(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetAddress.class);
}

// Stand-in for the host framework's API: the proxy extension of a BACnet point: which object and property of the
// device it stands for, and the tuning policy (by name) of its network.
package javax.baja.bacnet.point;

import com.tridium.bacnet.asn.AsnUtil;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.util.BTuningPolicy;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBacnetProxyExt extends BProxyExt
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);
  public static final Property propertyId = newProperty(0, 85, null);
  public static final Property propertyArrayIndex = newProperty(0, -1, null);
  public static final Property dataType = newProperty(0, "", null);
  public static final Property readStatus = newProperty(3, "", null);
  public static final Property writeStatus = newProperty(3, "", null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public int getPropertyId() { return getInt(propertyId); }
  public void setPropertyId(int v) { setInt(propertyId, v, null); }
  public int getPropertyArrayIndex() { return getInt(propertyArrayIndex); }
  public void setPropertyArrayIndex(int v) { setInt(propertyArrayIndex, v, null); }
  public String getDataType() { return getString(dataType); }
  public void setDataType(String v) { setString(dataType, v, null); }

  public BBacnetDevice getDevice() { return (BBacnetDevice)super.getDevice(); }

  /** The network's tuning policy of this ext's name (its default policy when there is none of that name). */
  public BTuningPolicy getTuningPolicy()
  {
    BBacnetDevice d = getDevice();
    BBacnetNetwork n = d == null ? null : d.getBacnetNetwork();
    return n == null ? null : n.getTuningPolicies().getPolicy(getTuningPolicyName());
  }

  /** Reads the property from the device and hands the value to the point. */
  public void readFromDevice()
  {
    try
    {
      BBacnetDevice d = getDevice();
      BValue v = AsnUtil.fromAsn(d.getBacnetNetwork().getBacnetComm().getClient().readProperty(d.getAddress(), getObjectId(), getPropertyId(), getPropertyArrayIndex()));
      BStatusValue sv = toStatusValue(v);
      sv.setStatus(BStatus.ok);
      setStatus(BStatus.ok);
      setString(readStatus, "ok", null);
      readOk(sv);
    }
    catch (Exception e)
    {
      setString(readStatus, String.valueOf(e.getMessage()), null);
      readFail(e.getMessage());
    }
  }

  /** The device value as the point's kind of status value. */
  protected abstract BStatusValue toStatusValue(BValue v);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetProxyExt.class);
}

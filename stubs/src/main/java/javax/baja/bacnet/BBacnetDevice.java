// Stand-in for the host framework's API: a BACnet device of the network, with its extensions (config, points,
// virtual gateway, alarms, schedules, trend logs). Its object values live on the wire (see BBacnetStack).
package javax.baja.bacnet;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.schedule.BBacnetScheduleDeviceExt;
import com.tridium.bacnet.stack.client.BBacnetClientLayer;

import javax.baja.bacnet.config.BBacnetConfigDeviceExt;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BCharacterSetEncoding;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.util.PropertyInfo;
import javax.baja.bacnet.virtual.BBacnetVirtualGateway;
import javax.baja.driver.BDevice;
import javax.baja.driver.alarm.BAlarmDeviceExt;
import javax.baja.driver.history.BHistoryDeviceExt;
import javax.baja.driver.loadable.BDownloadParameters;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDevice extends BDevice implements BacnetConst
{
  public static final Property address = newProperty(0, new BBacnetAddress(), null);
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(8, 0), null);
  public static final Property vendorId = newProperty(1, -1, null);
  public static final Property characterSet = newProperty(0, BCharacterSetEncoding.DEFAULT, null);
  public static final Property config = newProperty(0, new BBacnetConfigDeviceExt(), null);
  public static final Property points = newProperty(0, new BBacnetPointDeviceExt(), null);
  public static final Property virtual = newProperty(0, new BBacnetVirtualGateway(), null);
  public static final Property alarms = newProperty(0, new BAlarmDeviceExt(), null);
  public static final Property schedules = newProperty(0, new BBacnetScheduleDeviceExt(), null);
  public static final Property trendLogs = newProperty(0, new BHistoryDeviceExt(), null);
  public static final Action upload = newAction(4, new BUploadParameters(), null);
  public static final Action download = newAction(4, new BDownloadParameters(), null);

  public BBacnetAddress getAddress() { return (BBacnetAddress)get(address); }
  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public int getVendorId() { return getInt(vendorId); }
  public BCharacterSetEncoding getCharacterSet() { return (BCharacterSetEncoding)get(characterSet); }
  public void setCharacterSet(BCharacterSetEncoding v) { set(characterSet, v, null); }
  public BBacnetConfigDeviceExt getConfig() { return (BBacnetConfigDeviceExt)get(config); }
  public BBacnetPointDeviceExt getPoints() { return (BBacnetPointDeviceExt)get(points); }
  public BBacnetVirtualGateway getVirtual() { return (BBacnetVirtualGateway)get(virtual); }
  public BAlarmDeviceExt getAlarms() { return (BAlarmDeviceExt)get(alarms); }
  public void setAlarms(BAlarmDeviceExt v) { set(alarms, v, null); }
  public BBacnetScheduleDeviceExt getSchedules() { return (BBacnetScheduleDeviceExt)get(schedules); }
  public BHistoryDeviceExt getTrendLogs() { return (BHistoryDeviceExt)get(trendLogs); }

  public void upload(BUploadParameters p) { invoke(upload, p, null); }
  public void download(BDownloadParameters p) { invoke(download, p, null); }

  /** Upload reads the present value of each proxy point of the device from the wire. */
  public void doUpload(BUploadParameters params, Context cx) throws Exception
  {
    readProxies(getPoints());
  }

  private void readProxies(BComponent c)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof BBacnetProxyExt) ((BBacnetProxyExt)k).readFromDevice();
      else readProxies(k);
    }
  }

  /** Nothing is held here that the device lacks, so a download sends nothing. */
  public void doDownload(BDownloadParameters params, Context cx) throws Exception { }

  public BBacnetNetwork getBacnetNetwork() { return (BBacnetNetwork)getNetwork(); }

  protected boolean pingDevice()
  {
    BBacnetNetwork n = getBacnetNetwork();
    return n != null && isAddressValid();
  }

  public void descendantsStarted() { }

  public boolean isAddressValid() { return getAddress().isValid(); }
  public void checkAddress() { }

  /** A property that the device's objects of that type hold takes all the device's facets; any other none. */
  public PropertyInfo getPropertyInfo(int objectType, int propertyId)
  {
    return new PropertyInfo(propertyId, -6, "", holdsProperty(objectType, propertyId) ? "all" : "no");
  }

  private boolean holdsProperty(int objectType, int propertyId)
  {
    if (getBacnetNetwork() == null) return false;
    BBacnetClientLayer client = getBacnetNetwork().getBacnetComm().getClient();
    try
    {
      for (BBacnetObjectIdentifier id : ((BVector)AsnUtil.fromAsn(client.readProperty(getAddress(), getObjectId(), 76))).getChildren(BBacnetObjectIdentifier.class))
      {
        if (id.getObjectType() != objectType) continue;
        try { client.readProperty(getAddress(), id, propertyId); return true; }
        catch (BacnetException e) { }
      }
    }
    catch (Exception e) { }
    return false;
  }

  public boolean canAddCov() { return false; }
  public int getMaxCovSubscriptions() { return 0; }
  public String toDebugString() { return getName() + " " + getAddress() + " " + getObjectId() + " " + getStatus(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDevice.class);

  public void setObjectId(BBacnetObjectIdentifier v, javax.baja.sys.Context cx) { set(objectId, v, cx); }

  /** The device's enumeration list: the ranges of its enumerated property types. */
  public EnumerationList getEnumerationList() { return new EnumerationList(); }

  /** Ranges of enumerated BACnet types, by type spec. */
  public static class EnumerationList
  {
    public javax.baja.sys.BEnumRange getEnumRange(String typeSpec)
    {
      return ((javax.baja.sys.BEnum)javax.baja.util.BTypeSpec.make(typeSpec).getInstance()).getRange();
    }
  }
}

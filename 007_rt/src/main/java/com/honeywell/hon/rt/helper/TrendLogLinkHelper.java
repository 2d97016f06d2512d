package com.honeywell.hon.rt.helper;

import com.honeywell.hon.rt.device.BHonBacnetAwsDevice;
import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.tridium.bacnet.asn.AsnUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetDeviceObjectPropertyReference;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;

/**
 * Links points with the trend logs of their device. Points queue themselves on their device when
 * their descendants are started; the device's trend log timer takes them from the queue and links
 * each: the trend log whose logged object (logDeviceObjectProperty, 132) is the point's object
 * becomes the point's linkedLogLocation.
 */
public class TrendLogLinkHelper
{
  private static final Logger logger = Logger.getLogger("honBACnetUtilities.TrendLogLink");

  public static final String LINKED_LOG_LOCATION = "linkedLogLocation";

  /** Queues the point on its Hon device; points of other devices are not linked. */
  public void addToQueue(BComponent component)
  {
    BBacnetDevice device = BacnetHelper.findBacnetDevice(component);
    if (device instanceof BHonBacnetDevice) ((BHonBacnetDevice)device).putToQueue(component);
    else if (device instanceof BHonBacnetAwsDevice) ((BHonBacnetAwsDevice)device).putToQueue(component);
  }

  /** Links one point with its trend log, if its device holds one for the point's object. */
  public void startLinkProcess(BComponent component)
  {
    if (!(component instanceof BControlPoint) || !(((BControlPoint)component).getProxyExt() instanceof BBacnetProxyExt)) return;
    BBacnetObjectIdentifier pointId = ((BBacnetProxyExt)((BControlPoint)component).getProxyExt()).getObjectId();
    BBacnetDevice device = BacnetHelper.findBacnetDevice(component);
    for (BComponent trendLog : device.getTrendLogs().getChildComponents())
    {
      BValue logId = trendLog.get("objectId");
      if (!(logId instanceof BBacnetObjectIdentifier)) continue;
      try
      {
        BValue logged = AsnUtil.fromAsn(device.getBacnetNetwork().getBacnetComm().getClient()
          .readProperty(device.getAddress(), (BBacnetObjectIdentifier)logId, 132));
        if (logged instanceof BBacnetDeviceObjectPropertyReference) logged = ((BBacnetDeviceObjectPropertyReference)logged).getObjectId();
        if (!pointId.equals(logged)) continue;
        BValue location = javax.baja.naming.BOrd.make(trendLog.getSlotPathOrd().toString());
        if (component.get(LINKED_LOG_LOCATION) == null) component.add(LINKED_LOG_LOCATION, location);
        else component.set(LINKED_LOG_LOCATION, location);
        if (logger.isLoggable(Level.FINER)) logger.finer("Linked " + component.getName() + " with " + location);
        return;
      }
      catch (Exception e)
      {
        if (logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "No logged object in " + logId + ": " + e);
      }
    }
  }
}

package com.honeywell.hon.rt.bacnetservice;

import com.honeywell.hon.rt.helper.BPropertySpecification;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.util.HonBacnetUtilitiesStringConstant;

import java.util.logging.Level;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.virtual.BBacnetVirtualGateway;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Sys;

/**
 * Assigns a point the BACnet properties its object offers, as the config files list them for the
 * device's vendor and the object's type.
 */
public class PropertyPointAssigner
{
  private PropertyPointAssigner() {}

  /**
   * The property ids of the point's BACnet object, one BInteger per property, each slot named by
   * the property's display name. The ids are also kept on the point, separated by semicolons, in
   * its AvailableBacnetProperties slot (so "85;87;104" marks a commandable object). Without the
   * BACnet service or a specification, the vector is empty.
   */
  public static BVector createPropertyPoints(BControlPoint point)
  {
    BVector result = new BVector();
    try
    {
      BHonBacnetService service = (BHonBacnetService)Sys.getService(BHonBacnetService.TYPE);
      BVector specifications = service.getPropertySpecifications(point);
      StringBuilder ids = new StringBuilder();
      for (BPropertySpecification spec : specifications.getChildren(BPropertySpecification.class))
      {
        String name = spec.getDisplayName().length() > 0 ? spec.getDisplayName() : "property" + spec.getPropertyId();
        result.add(SlotPath.escape(name) + "?", BInteger.make(spec.getPropertyId()));
        ids.append(ids.length() == 0 ? "" : ";").append(spec.getPropertyId());
      }
      String slot = HonBacnetUtilitiesStringConstant.AVAILABLE_BACNET_PROPERTIES;
      if (point.get(slot) != null) point.remove(slot);
      point.add(slot, BString.make(ids.toString()), 1);
    }
    catch (Exception e)
    {
      BacnetHelper.log.log(Level.SEVERE, "Unable to create property points of " + point.getName() + "\n" + e);
    }
    return result;
  }

  /** The ord of the virtual object of the point's BACnet object, below its device's virtual gateway. */
  public static BOrd createBacnetVirtualObjectOrd(BControlPoint point)
  {
    BBacnetDevice device = BacnetHelper.findBacnetDevice(point);
    BBacnetProxyExt proxy = (BBacnetProxyExt)point.getProxyExt();
    return BOrd.make(device.getVirtual().getSlotPathOrd(), "virtual:/" + BBacnetVirtualGateway.nameOf(proxy.getObjectId()));
  }
}

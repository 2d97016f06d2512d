package com.honeywell.hon.rt.helper;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.rt.bacnetservice.BHonBacnetTuningPolicy;
import com.honeywell.hon.rt.util.BDisplayNameUtil;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.job.BDiscoveryPoint;
import com.tridium.bacnet.schedule.BBacnetScheduleExport;
import com.tridium.bacnet.stack.BBacnetStack;
import com.tridium.bacnet.stack.transport.TransactionException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.BAbstractPxView;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.point.BBacnetTuningPolicy;
import javax.baja.bacnet.virtual.BBacnetVirtualGateway;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.control.BControlPoint;
import javax.baja.registry.TypeInfo;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.schedule.BCompositeSchedule;
import javax.baja.schedule.BScheduleReference;
import javax.baja.schedule.BWeekSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

/**
 * Static helpers of the BACnet utilities: finding a point's device, virtual gateway and virtual
 * object, reading and writing BACnet properties through the network's stack, the write priority
 * of a Hon tuning policy, and reading schedules back from the device.
 */
public class BacnetHelper
{
  private BacnetHelper() {}

  ////////////////////////////////////////////////////////////////
  //  Static Helpers
  ////////////////////////////////////////////////////////////////
  public static final Logger log = Logger.getLogger("honBACnetUtilities.helper");

  public static final TypeInfo pxView = BAbstractPxView.TYPE.getTypeInfo();
  /**
   * This field is null if the registry lookup fails, so callers must check it before use.
   */
  public static final TypeInfo hxView = typeInfo("hx:HxView");

  public static final TypeInfo typeInfo(String typeSpec)
  {
    try
    {
      // An unknown or malformed spec makes the registry throw. That is logged here and turned into
      // null.
      return Sys.getRegistry().getType(typeSpec);
    }
    catch (RuntimeException e)
    {
      log.log(Level.SEVERE, "Unable to get type info \n" + e);
      return null;
    }
  }

  ////////////////////////////////////////////////////////////////
  //  Device, virtual gateway and virtual object of a component
  ////////////////////////////////////////////////////////////////

  /** The BACnet device above the component, or null. */
  public static BBacnetDevice findBacnetDevice(BComponent comp)
  {
    for (BComplex c = comp; c != null; c = c.getParent())
      if (c instanceof BBacnetDevice) return (BBacnetDevice)c;
    return null;
  }

  public static BBacnetVirtualGateway findVirtualGateway(BComponent comp)
  {
    BBacnetDevice device = findBacnetDevice(comp);
    return device == null ? null : device.getVirtual();
  }

  /**
   * The virtual object of a point's BACnet object. When the device holds nothing for the object
   * yet, the result is a new virtual object that is not in the gateway (its name is null).
   */
  public static BBacnetVirtualObject findBacnetVirtualObject(BComponent comp)
  {
    BBacnetVirtualGateway gateway = findVirtualGateway(comp);
    BBacnetObjectIdentifier objectId = ((BBacnetProxyExt)((BControlPoint)comp).getProxyExt()).getObjectId();
    BComponent root = gateway.getVirtualSpace().getRootComponent();
    gateway.loadVirtualSlots((javax.baja.virtual.BVirtualComponent)root);
    BValue found = root.get(BBacnetVirtualGateway.nameOf(objectId));
    return found instanceof BBacnetVirtualObject ? (BBacnetVirtualObject)found : new BBacnetVirtualObject(objectId);
  }

  ////////////////////////////////////////////////////////////////
  //  Property names and object types
  ////////////////////////////////////////////////////////////////

  public static String getPropertyName(int propertyId)
  {
    return BBacnetPropertyIdentifier.tag(propertyId);
  }

  /**
   * The object type of a config file's objType code: a short tag such as AI, BO or MV, an object
   * type tag such as analogInput, or the type number itself.
   */
  public static int objTypeFromShortTag(String shortTag)
  {
    String tag = shortTag.trim();
    for (int i = 0; i < SHORT_TAGS.length; i++)
      if (SHORT_TAGS[i].equalsIgnoreCase(tag)) return SHORT_TAG_TYPES[i];
    if (Character.isDigit(tag.charAt(0))) return Integer.parseInt(tag);
    return BBacnetObjectType.ordinalOf(tag);
  }

  private static final String[] SHORT_TAGS = { "AI", "AO", "AV", "BI", "BO", "BV", "CAL", "DEV", "LP", "MI", "MO", "NC", "SCH", "MV", "TL" };
  private static final int[] SHORT_TAG_TYPES = { 0, 1, 2, 3, 4, 5, 6, 8, 12, 13, 14, 15, 17, 19, 20 };

  /** Analog, binary and multi-state objects are learned as points. */
  public static boolean isPointType(int objectType)
  {
    return (objectType >= 0 && objectType <= 5) || objectType == 13 || objectType == 14 || objectType == 19;
  }

  /** An offset point is an analog object named after its point plus ".Offset", e.g. ZoneTemp.Offset. */
  public static boolean isOffsetPointType(BDiscoveryPoint discoveryPoint)
  {
    int objectType = discoveryPoint.getObjectId().getObjectType();
    String name = discoveryPoint.getObjectName();
    return objectType <= 2 && name != null && name.endsWith(".Offset");
  }

  ////////////////////////////////////////////////////////////////
  //  Write priorities
  ////////////////////////////////////////////////////////////////

  public static boolean isHonTuningPolicy(BBacnetTuningPolicy tuningPolicy)
  {
    return tuningPolicy instanceof BHonBacnetTuningPolicy;
  }

  /**
   * The BACnet priority of a priority array entry: Priority1 to Priority5 are 1 to 5, Priority7 to
   * Priority16 are 7 to 16 (6 is not offered), and RelinquishDefault is 17.
   */
  public static int constructPriorityLevel(BHonTuningPolicyPriorityArray priorityArray)
  {
    int ordinal = priorityArray.getOrdinal();
    return ordinal <= BHonTuningPolicyPriorityArray.PRIORITY_5 ? ordinal + 1 : ordinal + 2;
  }

  /** Sets the point's input of that priority (1 to 16) to the value; a BACnet null releases it. */
  public static void setValueOnPrioritySlotOfPoint(BControlPoint point, int priority, BValue value)
  {
    if (priority < 1 || priority > 16) return;
    Property slot = point.getProperty("in" + priority);
    if (slot == null) return;
    BStatusValue in = (BStatusValue)point.get(slot).newCopy();
    if (value == null || value instanceof BBacnetNull)
      in.setStatus(BStatus.nullStatus);
    else
    {
      in.setValueValue(value);
      in.setStatus(BStatus.ok);
    }
    point.set(slot, in);
  }

  ////////////////////////////////////////////////////////////////
  //  Reading and writing BACnet properties
  ////////////////////////////////////////////////////////////////

  public static BWritePropertyResult invokeWritePointProperty(BControlPoint point, BPropertyValue value)
  {
    return invokeWritePointProperty(point, value, -1, -1);
  }

  /**
   * Writes a property of the point's BACnet object through the service's writePointProperty
   * action (directly when the station has no BACnet service).
   */
  public static BWritePropertyResult invokeWritePointProperty(BControlPoint point, BPropertyValue value, int arrayIndex, int priority)
  {
    BBacnetDevice device = findBacnetDevice(point);
    BBacnetObjectIdentifier objectId = ((BBacnetProxyExt)point.getProxyExt()).getObjectId();
    BHonBacnetPropertyIdentifier id = new BHonBacnetPropertyIdentifier(device.getAddress(), objectId,
      value.getPropertyId(), arrayIndex, priority);
    BHonBacnetService service = null;
    try { service = (BHonBacnetService)Sys.getService(BHonBacnetService.TYPE); }
    catch (Exception e) { log.finer("BacnetHelper: no BACnet service, writing directly"); }
    if (service == null)
      return writePointProperty(device.getAddress(), objectId, value.getPropertyId(), arrayIndex, priority, value);
    BHonBacnetWritePropertyContainer container = new BHonBacnetWritePropertyContainer();
    container.setPropertyIdentifier(id);
    container.setPropertyValue((BPropertyValue)value.newCopy());
    return service.writePointProperty(container);
  }

  public static BPropertyValue readPointProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId, int arrayIndex)
  {
    BPropertyValue result = new BPropertyValue();
    result.setPropertyId(propertyId);
    try
    {
      BBacnetStack stack = BBacnetNetwork.bacnet().getBacnetComm();
      result.setValue(AsnUtil.fromAsn(stack.getClient().readProperty(address, objectId, propertyId, arrayIndex)));
    }
    catch (Exception e)
    {
      log.fine("BacnetHelper: readPointProperty " + objectId + "/" + propertyId + ": " + e);
      result.setErrorOccured(true);
    }
    return result;
  }

  public static BWritePropertyResult writePointProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId,
                                                        int arrayIndex, int priority, BPropertyValue value)
  {
    try
    {
      BBacnetStack stack = BBacnetNetwork.bacnet().getBacnetComm();
      stack.getClient().writeProperty(address, objectId, propertyId, arrayIndex, AsnUtil.toAsn(value.getValue()), priority);
      return new BWritePropertyResult(false, false);
    }
    catch (TransactionException e)
    {
      log.warning("BacnetHelper: writePointProperty " + objectId + "/" + propertyId + ": " + e);
      return new BWritePropertyResult(true, true);
    }
    catch (BacnetException e)
    {
      log.warning("BacnetHelper: writePointProperty " + objectId + "/" + propertyId + ": " + e);
      return new BWritePropertyResult(true, false);
    }
  }

  ////////////////////////////////////////////////////////////////
  //  Schedules
  ////////////////////////////////////////////////////////////////

  /**
   * Reads the schedule of an export back from its BACnet object and waits for it: weeklySchedule
   * (123) and exceptionSchedule (38) into a weekly schedule, dateList (23) into a calendar. A
   * property the device does not hold leaves that part of the schedule as it is.
   */
  public static void readScheduleNonAsync(BBacnetScheduleExport export, long timeout)
  {
    BBacnetDevice device = export.getDevice();
    Object schedule = export.getSchedule();
    BBacnetStack stack = device.getBacnetNetwork().getBacnetComm();
    try
    {
      if (schedule instanceof BWeeklySchedule)
      {
        BCompositeSchedule root = ((BWeeklySchedule)schedule).getSchedule();
        BValue week = readOrNull(stack, device, export.getObjectId(), 123);
        if (week instanceof BWeekSchedule) root.set("week", week);
        BValue events = readOrNull(stack, device, export.getObjectId(), 38);
        if (events instanceof BCompositeSchedule) root.set("specialEvents", events);
      }
      else if (schedule instanceof BCalendarSchedule)
      {
        BValue days = readOrNull(stack, device, export.getObjectId(), 23);
        if (days instanceof BCompositeSchedule) ((BCalendarSchedule)schedule).setDays((BCompositeSchedule)days);
      }
    }
    catch (Exception e)
    {
      log.log(Level.SEVERE, "Unable to read schedule in " + timeout + " ms\n" + e);
    }
  }

  private static BValue readOrNull(BBacnetStack stack, BBacnetDevice device, BBacnetObjectIdentifier objectId, int propertyId)
  {
    try { return AsnUtil.fromAsn(stack.getClient().readProperty(device.getAddress(), objectId, propertyId)); }
    catch (BacnetException | AsnException e) { return null; }
  }

  /**
   * Checks the calendar references among a weekly schedule's special events: each must resolve to
   * a calendar. Those that do not are logged.
   */
  public static void checkForCalendarReferences(BComponent schedule)
  {
    if (!(schedule instanceof BWeeklySchedule)) return;
    for (BScheduleReference ref : ((BWeeklySchedule)schedule).getSpecialEvents().getChildren(BScheduleReference.class))
    {
      try
      {
        if (!(ref.getRef().get(schedule) instanceof BCalendarSchedule))
          log.warning("BacnetHelper: special event " + ref.getName() + " does not refer to a calendar");
      }
      catch (Exception e)
      {
        log.warning("BacnetHelper: calendar of special event " + ref.getName() + " not found: " + ref.getRef());
      }
    }
  }

  ////////////////////////////////////////////////////////////////
  //  Display names
  ////////////////////////////////////////////////////////////////

  /**
   * Gives a point its display name: the child pointSlotName of the folder at pointOrd. The name
   * is kept in the folder's displayNames map, where getDisplayName of the point finds it.
   */
  public static void updateDisplayName(BDisplayNameUtil displayNameUtil, BBacnetDevice device)
  {
    BComponent folder;
    try
    {
      folder = (BComponent)displayNameUtil.getPointOrd().get(device);
    }
    catch (Exception e)
    {
      log.fine("BacnetHelper: updateDisplayName: " + displayNameUtil.getPointOrd() + " not found");
      return;
    }
    String slot = displayNameUtil.getPointSlotName();
    if (folder.get(slot) == null) return;
    BValue names = folder.get("displayNames");
    BNameMap map = BNameMap.make(names instanceof BNameMap ? (BNameMap)names : BNameMap.NULL, slot,
      BFormat.make(displayNameUtil.getPointDisplayName()));
    if (names == null) folder.add("displayNames", map);
    else folder.set("displayNames", map);
  }
}

package com.honeywell.hon.rt.alarm;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.client.BBacnetClientLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetDestination;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetRecipient;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.driver.alarm.BAlarmDeviceExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Alarm extension of the Hon BACnet devices. It holds the device's Notification Class objects
 * (directly or in BHonBacnetNotificationClassFolder folders), keeps the station registered as a
 * recipient of them, and brings the device's active events into the station's alarms.
 */
@NiagaraType
public class BHonBacnetAlarmDeviceExt
   extends BAlarmDeviceExt
{
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBacnetAlarmDeviceExt.class);

   private static Logger log = Logger.getLogger("honBACnetUtilities.alarm");

   /** The notification classes of the extension, folders included. */
   public BHonBacnetNotificationClass[] getNotificationClasses()
   {
      List<BHonBacnetNotificationClass> list = new ArrayList<BHonBacnetNotificationClass>();
      collect(this, list);
      return list.toArray(new BHonBacnetNotificationClass[list.size()]);
   }

   private static void collect(BComponent c, List<BHonBacnetNotificationClass> list)
   {
      for (BComponent child : c.getChildComponents())
      {
         if (child instanceof BHonBacnetNotificationClass) list.add((BHonBacnetNotificationClass)child);
         else if (child instanceof BHonBacnetNotificationClassFolder) collect(child, list);
      }
   }

   /** Whether a notification class of that name exists anywhere in the extension. */
   public boolean hasNotificationClassName(String name)
   {
      for (BHonBacnetNotificationClass nc : getNotificationClasses())
         if (name.equals(nc.getName())) return true;
      return false;
   }

   /**
    * Registers the station's own device as a recipient (process 0, confirmed notifications) of
    * each notification class that does not list it yet.
    */
   public void checkRecipientsList()
   {
      BBacnetNetwork network = BBacnetNetwork.bacnet();
      if (network == null) return;
      BBacnetObjectIdentifier local = network.getLocalDevice().getObjectId();
      for (BHonBacnetNotificationClass nc : getNotificationClasses())
      {
         if (nc.hasRecipient(local)) continue;
         BBacnetDestination dest = new BBacnetDestination();
         dest.setRecipient(new BBacnetRecipient(local));
         dest.setProcessIdentifier(BBacnetUnsigned.make(0L));
         dest.setIssueConfirmedNotifications(true);
         nc.addDestination(dest);
         if (log.isLoggable(Level.FINER)) log.finer("BHonBacnetAlarmDeviceExt: recipient added to " + nc.getName());
      }
   }

   /**
    * Asks the device for its objects' event states (36), the objects being those of its device
    * object's objectList (76): each object not in the normal state (0) is routed to the alarm
    * service as an offnormal alarm of the Niagara alarm class of its notification class (17).
    * Returns the number of active events.
    */
   public int getEventInformation()
   {
      BBacnetDevice device = (BBacnetDevice)getDevice();
      if (device == null || device.getBacnetNetwork() == null) return 0;
      BBacnetClientLayer client = device.getBacnetNetwork().getBacnetComm().getClient();
      long count;
      try
      {
         count = ((BBacnetUnsigned)AsnUtil.fromAsn(client.readProperty(device.getAddress(), device.getObjectId(), 76, 0))).getUnsigned();
      }
      catch (Exception e)
      {
         log.log(Level.WARNING, "BHonBacnetAlarmDeviceExt: no objectList of " + device.getObjectId() + "\n" + e);
         return 0;
      }
      int active = 0;
      for (int i = 1; i <= count; i++)
      {
         BBacnetObjectIdentifier id = null;
         try
         {
            id = (BBacnetObjectIdentifier)AsnUtil.fromAsn(client.readProperty(device.getAddress(), device.getObjectId(), 76, i));
            BValue state = AsnUtil.fromAsn(client.readProperty(device.getAddress(), id, 36));
            if (!(state instanceof BEnum) || ((BEnum)state).getOrdinal() == 0) continue;
            active++;
            BAlarmRecord record = new BAlarmRecord();
            record.setSource(device.getName() + "/" + id);
            record.setSourceState(BSourceState.offnormal);
            record.setAlarmTransition(BSourceState.offnormal);
            record.setAlarmClass(alarmClassOf(client, device, id));
            ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(record);
         }
         catch (Exception e)
         {
            if (log.isLoggable(Level.FINEST)) log.finest("BHonBacnetAlarmDeviceExt: no event state of " + id + ": " + e);
         }
      }
      return active;
   }

   private String alarmClassOf(BBacnetClientLayer client, BBacnetDevice device, BBacnetObjectIdentifier id)
   {
      try
      {
         BValue nc = AsnUtil.fromAsn(client.readProperty(device.getAddress(), id, 17));
         for (BHonBacnetNotificationClass c : getNotificationClasses())
            if (("" + c.getObjectId().getInstanceNumber()).equals(nc.toString())) return c.getNiagaraAlarmClass();
      }
      catch (Exception e)
      {
         // no notification class: the default alarm class
      }
      return "defaultAlarmClass";
   }
}

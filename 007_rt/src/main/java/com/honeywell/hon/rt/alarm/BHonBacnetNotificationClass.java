package com.honeywell.hon.rt.alarm;

import com.tridium.bacnet.asn.AsnUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.config.BBacnetObject;
import javax.baja.bacnet.datatypes.BBacnetDestination;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A Notification Class object of the device: the Niagara alarm class its events go to, and its
 * recipient list (one BBacnetDestination per recipient), which is written to the device's object
 * as recipientList (102).
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(name = "niagaraAlarmClass", type = "String", defaultValue = "defaultAlarmClass"),
  @NiagaraProperty(name = "recipientList", type = "baja:Component", defaultValue = "new BComponent()")
})
public class BHonBacnetNotificationClass
   extends BBacnetObject
{
   public static final Property niagaraAlarmClass = newProperty(0, "defaultAlarmClass", null);
   public static final Property recipientList = newProperty(0, new BComponent(), null);

   public String getNiagaraAlarmClass() { return getString(niagaraAlarmClass); }
   public void setNiagaraAlarmClass(String v) { setString(niagaraAlarmClass, v, null); }
   public BComponent getRecipientList() { return (BComponent)get(recipientList); }

   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBacnetNotificationClass.class);

   private static Logger log = Logger.getLogger("honBACnetUtilities.alarm");

   /** Adds a recipient and writes the recipient list to the device. */
   public void addDestination(BBacnetDestination destination)
   {
      Property added = getRecipientList().add("destination?", destination);
      if (!writeRecipientList()) getRecipientList().remove(added);
   }

   /** Whether the list holds a destination whose recipient is the given device. */
   public boolean hasRecipient(BBacnetObjectIdentifier deviceId)
   {
      for (BBacnetDestination d : getRecipientList().getChildren(BBacnetDestination.class))
         if (d.getRecipient().getDevice().equals(deviceId)) return true;
      return false;
   }

   private boolean writeRecipientList()
   {
      BBacnetDevice device = device();
      if (device == null || device.getBacnetNetwork() == null) return true;
      try
      {
         device.getBacnetNetwork().getBacnetComm().writeProperty(device.getAddress(), getObjectId(), 102, -1, AsnUtil.toAsn(getRecipientList()), -1);
         return true;
      }
      catch (Exception e)
      {
         log.log(Level.WARNING, "BHonBacnetNotificationClass: unable to write recipientList of " + getObjectId() + "\n" + e);
         return false;
      }
   }
}

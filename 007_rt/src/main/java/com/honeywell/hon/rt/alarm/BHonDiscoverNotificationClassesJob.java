package com.honeywell.hon.rt.alarm;

import com.tridium.bacnet.job.BBacnetDiscoverConfigJob;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.config.BBacnetConfigDeviceExt;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHonDiscoverNotificationClassesJob is a discover job that keeps only
 * the notification class objects found on a device.
 */
@NiagaraType
/*
 This class extends BBacnetDiscoverConfigJob and implements the following doForId method
 to select the notification class objects returned from a device discover response.
 */
public class BHonDiscoverNotificationClassesJob
   extends BBacnetDiscoverConfigJob
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonDiscoverNotificationClassesJob.class);
   
   // reference to logger
   private static Logger log = Logger.getLogger("honBACnetUtilities.bacnet");

   /**
    * BHonDiscoverNotificationClassesJob default constructor
    */
   public BHonDiscoverNotificationClassesJob()
   {
      // The public no-argument constructor lets the type system create the job. It passes no
      // device extension to the base job.
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonDiscoverNotificationClassesJob: BHonDiscoverNotificationClassesJob");
   }
   
   /**
    * BHonDiscoverNotificationClassesJob constructor specifying the 
    * BacNet config device extension.
    * 
    * @param deviceExt BBacnetConfigDeviceExt
    */
   public BHonDiscoverNotificationClassesJob( BBacnetConfigDeviceExt deviceExt )
   {
      // The base job is bound to this extension, and that extension's objectList receives the
      // accepted identifiers.
      super(deviceExt);
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonDiscoverNotificationClassesJob: BHonDiscoverNotificationClassesJob: deviceExt = " + deviceExt);
   }   
      
   /**
    * doForId is invoked for each object identifier
    * found during a device discover request.
    * 
    * doForId determines if the BacnetObjectIdentifier is BacnetObjectType 15, which 
    * corresponds to a Notification Class instance.<p>
    * <p>
    * If a Notification Class instance is found, then doForId return true, otherwise return false.
    * <p>
    * For each true return, BBacnetDiscoverConfigJob adds the identifier to the device extension
    * objectList values array.   
    * 
    * @param bacnetObjectIdentifier The BacnetObjectIdentifier to analyze
    * @return Return true to add this objectId to the configured objectList.
    */
   @Override
   protected boolean doForId(BBacnetObjectIdentifier bacnetObjectIdentifier)
   {
      // object type 15 is notification class
      boolean ok = bacnetObjectIdentifier.getObjectType() == 15;
      
      // The level test keeps the concatenated message from being built unless FINEST logging is
      // on.
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonDiscoverNotificationClassesJob: doForId: bacnetObjectIdentifier = " + bacnetObjectIdentifier +
                "; ok = " + ok);               
      // Only a true result puts the identifier in the objectList. Every identifier whose object
      // type is not 15 is left out, so the discovered list holds only notification classes.
      return ok;      
   }   
}

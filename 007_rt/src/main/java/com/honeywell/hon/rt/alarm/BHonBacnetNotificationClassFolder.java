package com.honeywell.hon.rt.alarm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BHonBacnetNotificationClassFolder is a specialized Folder for BNotificationClass's.
 *
 */
@NiagaraType
/*
 This folder holds the Notification Class objects of an alarm device. It may sit directly
 under a BHonBacnetAlarmDeviceExt or inside another BHonBacnetNotificationClassFolder.
 */
public class BHonBacnetNotificationClassFolder
   extends BFolder
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBacnetNotificationClassFolder.class);

   // maintain logging reference
   private static Logger log = Logger.getLogger("honBACnetUtilities.alarm");

   // maintain database icon
   private final static BIcon defaultIcon = BIcon.make( BIcon.std( "folder.png"),
                                                        BIcon.std( "badges/alarm.png" ));

   // reference to alarm device
   private BHonBacnetAlarmDeviceExt alarmDeviceExt = null;

   /**
    * checkAdd only allows notification class names
    * that are not already used on this device.
    */
   @Override
   public void checkAdd( String name, BValue value, int flags, BFacets facets, Context cx)
   {
      // The level test keeps the message from being built unless FINEST logging is on.
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonBacnetNotificationClassFolder: checkAdd");               
      // The duplicate check runs only while the folder is running. Values that are not
      // notification classes, and adds with a null name, go straight to the base check.
      if( isRunning() &&
         value.getType().is( BHonBacnetNotificationClass.TYPE ) && 
         ( name != null) )
      {      
         // The name is checked against the whole device extension, so a name already used in
         // another folder of the same device is rejected too.
         if (getAlarmDeviceExt().hasNotificationClassName( name) ) 
            throw new LocalizableRuntimeException( "bacnet", 
                                                   "DuplicateNotificationClass",
                                                   new String[] { name } );
      }
      
      // Reached only when no duplicate was found, so the base rules still apply after the name
      // test.
      super.checkAdd( name, value, flags, facets, cx );
   }
   
   /**
    * checkRename only allows notification class names
    * that are not already used on this device.
    */
   @Override
   public void checkRename( Property property, String name, Context cx)
   {
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonBacnetNotificationClassFolder: checkRename: property = " + property);               
      // Unlike checkAdd, this check does not depend on isRunning.
      if( property.getType().is( BHonBacnetNotificationClass.TYPE ) && 
         ( name != null ) )
      {      
         if (getAlarmDeviceExt().hasNotificationClassName( name) ) 
            throw new LocalizableRuntimeException( "bacnet", 
                                                   "DuplicateNotificationClass",
                                                   new String[] { name } );
      }
      
      super.checkRename( property, name, cx );
   }


   /**
    * changed
    * passes the change on to the alarm device extension.
    */
   @Override
   public void changed(Property property, Context cx)
   {
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonBacnetNotificationClassFolder: changed: property = " + property);               
      // Changes in this folder are reported to the device extension as if they were its own. This
      // uses the extension recorded by isParentLegal.
      getAlarmDeviceExt().changed( property, cx ) ;
   }

   /**
    * added
    * passes the addition on to the alarm device extension.
    */
   @Override
   public void added(Property property, Context cx)
   {
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonBacnetNotificationClassFolder: added: property = " + property);               
      getAlarmDeviceExt().added( property, cx ) ;
   }

   /**
    * removed
    * only logs the removal.
    */
   @Override
   public void removed(Property property, BValue oldValue, Context cx)
   {
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonBacnetNotificationClassFolder: removed: property = " + property + "; oldValue = " + oldValue);               
   }

   /**
    * getAlarmDeviceExt
    *
    * @return the reference to the BHonBacnetAlarmDeviceExt
    */
   public BHonBacnetAlarmDeviceExt getAlarmDeviceExt( )
   {
      if(log.isLoggable(Level.FINEST))
         log.log(Level.FINEST, "BHonBacnetNotificationClassFolder: getAlarmDeviceExt: deviceExt = " + alarmDeviceExt);               
      return alarmDeviceExt;
   }

   /**
    * isParentLegal
    * accepts a BHonBacnetAlarmDeviceExt or a BHonBacnetNotificationClassFolder
    * and remembers the alarm device extension.
    */
   public boolean isParentLegal(BComponent parent)
   {
      // Any other parent is refused and the stored extension is left unchanged.
      if ( !( parent instanceof BHonBacnetAlarmDeviceExt ) &&
         !( parent instanceof BHonBacnetNotificationClassFolder ) )
         return false;
      
      if ( parent instanceof BHonBacnetAlarmDeviceExt )
      {
         // Accepting a parent also records the device extension. Later calls to changed, added and
         // the name checks depend on this.
         alarmDeviceExt = (BHonBacnetAlarmDeviceExt)parent;
      }
      else 
      {
         // For a folder nested in another folder, the parent folder's device extension is
         // taken.
         alarmDeviceExt = ((BHonBacnetNotificationClassFolder)parent).getAlarmDeviceExt();
      }
      
      return true;
   }

   /**
    * Get the icon slot value, or the default folder icon with an alarm badge.
    */
   public BIcon getIcon() 
   {
      // look up the slot, may have been overriden
      BValue value = get("icon");
      // A BIcon stored in an "icon" slot takes priority. A missing slot, or a value of another
      // type, falls back to the folder icon with the alarm badge.
      if( value instanceof BIcon )
         return (BIcon)value;
      return defaultIcon;
   }
}

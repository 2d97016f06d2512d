/*
 * Keeps a numeric schedule component in step with a BACnet device. On start or at steady state it
 * reads the device schedule through a schedule export found among its dynamic properties, and
 * edits to the schedule or effective range are written back through that export. A station-wide
 * BHonBacnetService, looked up by its service ord, holds a facets entry per schedule. The
 * component pushes its facets there before each read or write, copies them back when its own
 * facets change, and drops the entry when the last open view closes. Two flags coordinate these
 * paths: saving suppresses change handling and reads, and refreshing marks a device read so the
 * changes it causes are not written straight back. After a write, open views get a refresh
 * notification carrying the local IP ord and the slot path.
 */
package com.honeywell.hon.rt.schedule;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.rt.helper.BHonNotification;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.util.BHonSliderTimeUnitEnum;
import com.tridium.util.ContextThread;
import com.tridium.util.PxUtil;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHonNumericSchedule extends the BNumericSchedule class and keeps it in sync
 * with a BACnet device through its schedule export, checking calendar
 * references after each read.
 *
 */
@NiagaraType
@NiagaraProperties({
  // Once the station is at steady state, a change to this ord starts a new read from the device.
  // The export that is read or executed is not resolved through this ord; getScheduleExport finds
  // it by scanning the dynamic properties.
  @NiagaraProperty(
    name = "bacnetScheduleExportOrd",
    type = "baja:Ord",
    defaultValue = "BOrd.DEFAULT",
    flags = 4
  ),
  @NiagaraProperty(
    name = "refreshInterval",
    type = "baja:RelTime",
    flags = 8,
    defaultValue = "BRelTime.make(300000)"
  ),
  @NiagaraProperty(
    name = "sliderTimeUnit",
    type = "BHonSliderTimeUnitEnum",
    defaultValue = "BHonSliderTimeUnitEnum.thirtyMinutes"
  )
})
@NiagaraActions({
  // Invoking each action lands in the matching do method below, for example readFromDevice in
  // doReadFromDevice, by the framework's action convention.
  @NiagaraAction(
    name = "readFromDevice",
    flags = 2052
  ),
  @NiagaraAction(
    name = "writeToDevice",
    flags = 2052
  ),
  @NiagaraAction(
    name = "setViewing",
    parameterType = "viewing:Boolean",
    defaultValue = "BBoolean.FALSE",
    flags = 2052
  ),
  @NiagaraAction(
    name = "setSaving",
    parameterType = "saving:Boolean",
    defaultValue = "BBoolean.FALSE",
    flags = 2052
  )
})
@SuppressWarnings("unused")
public class BHonNumericSchedule
  extends BNumericSchedule
  implements IHonSchedule {

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "bacnetScheduleExportOrd"
////////////////////////////////////////////////////////////////
  
      /**
       * Slot for the <code>bacnetScheduleExportOrd</code> property.
       */
      public static final Property bacnetScheduleExportOrd = newProperty (4, BOrd.DEFAULT, null);
      
      /**
       * Get the <code>bacnetScheduleExportOrd</code> property.
       */
      public BOrd getBacnetScheduleExportOrd() { return (BOrd)get(bacnetScheduleExportOrd); }
  
      /**
       * Set the <code>bacnetScheduleExportOrd</code> property.
       */
      public void setBacnetScheduleExportOrd(BOrd p) { set(bacnetScheduleExportOrd, p, null); }

////////////////////////////////////////////////////////////////
// Property "refreshInterval"
////////////////////////////////////////////////////////////////
  
      /**
       * Slot for the <code>refreshInterval</code> property.
       */
      public static final Property refreshInterval = newProperty (8, BRelTime.make(300000), null);
      
      /**
       * Get the <code>refreshInterval</code> property.
       */
      public BRelTime getRefreshInterval() { return (BRelTime)get(refreshInterval); }
  
      /**
       * Set the <code>refreshInterval</code> property.
       */
      public void setRefreshInterval(BRelTime p) { set(refreshInterval, p, null); }

////////////////////////////////////////////////////////////////
// Property "sliderTimeUnit"
////////////////////////////////////////////////////////////////
  
      /**
       * Slot for the <code>sliderTimeUnit</code> property.
       */
      public static final Property sliderTimeUnit = newProperty (0, BHonSliderTimeUnitEnum.thirtyMinutes, null);
      
      /**
       * Get the <code>sliderTimeUnit</code> property.
       */
      public BHonSliderTimeUnitEnum getSliderTimeUnit() { return (BHonSliderTimeUnitEnum)get(sliderTimeUnit); }
  
      /**
       * Set the <code>sliderTimeUnit</code> property.
       */
      public void setSliderTimeUnit(BHonSliderTimeUnitEnum p) { set(sliderTimeUnit, p, null); }

////////////////////////////////////////////////////////////////
// Action "readFromDevice"
////////////////////////////////////////////////////////////////
  
      /**
       * Slot for the <code>readFromDevice</code> action.
       */
      public static final Action readFromDevice = newAction(2052, null);
      
      /**
       * Invoke the <code>readFromDevice</code> action.
       */
      public void readFromDevice() { invoke(readFromDevice, null, null); }

////////////////////////////////////////////////////////////////
// Action "writeToDevice"
////////////////////////////////////////////////////////////////
  
      /**
       * Slot for the <code>writeToDevice</code> action.
       */
      public static final Action writeToDevice = newAction(2052, null);
      
      /**
       * Invoke the <code>writeToDevice</code> action.
       */
      public void writeToDevice() { invoke(writeToDevice, null, null); }

////////////////////////////////////////////////////////////////
// Action "setViewing"
////////////////////////////////////////////////////////////////
  
      /**
       * Slot for the <code>setViewing</code> action.
       */
      public static final Action setViewing = newAction(2052, BBoolean.FALSE, null);
      
      /**
       * Invoke the <code>setViewing</code> action.
       */
      public void setViewing(BBoolean parameter) { invoke(setViewing, parameter, null); }

////////////////////////////////////////////////////////////////
// Action "setSaving"
////////////////////////////////////////////////////////////////
  
      /**
       * Slot for the <code>setSaving</code> action.
       */
      public static final Action setSaving = newAction(2052, BBoolean.FALSE, null);
      
      /**
       * Invoke the <code>setSaving</code> action.
       */
      public void setSaving(BBoolean parameter) { invoke(setSaving, parameter, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
      /**
       * @return the <code>Type</code> instance
       * representing this object's class.
       */
      public Type getType() { return TYPE; }
      
      /**
       * The Type instance representing this class.
       */
      public static final Type TYPE = Sys.loadType(BHonNumericSchedule.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

//configured icon image
   private static final BImage scheduleIcon = BImage.make("module://honBACnetUtilities/res/scheduleIcon.png");

   /** Number of open views of this schedule; when it drops to zero
    * the schedule facets are removed from the service */
   private byte viewCount = 0;
   // While true, changed() ignores every property after the base handling, doReadFromDevice skips
   // the device read, and doWriteToDevice raises no refresh notification.
   private boolean saving = false;
   // True while a device read is running and around the post-write notification; changed() does
   // not write schedule or effective changes to the device while it is set.
   private boolean refreshing = false;
   private Logger log = Logger.getLogger("honBACnetUtilities.NumericSchedule");

   // If the component starts after the station has already reached steady state, no later
   // atSteadyState callback would trigger the first read, so it is made here.
   public void started()
            throws Exception
   {
      if (Sys.atSteadyState())
      {
         atSteadyState();
      }
   }

   // The first device read happens here and goes through the action, so it ends up in
   // doReadFromDevice, which does nothing unless the component is running.
   public void atSteadyState()
   {
      if (BacnetHelper.log.isLoggable(Level.FINE))
      {
         BacnetHelper.log.finer("BHonNumericSchedule: atSteadyState!");
      }
      readFromDevice();
   }

   // Only logs; subscription starts no read or refresh.
   public void subscribed()
   {
      if (BacnetHelper.log.isLoggable(Level.FINE))
      {
         BacnetHelper.log.finer("BHonNumericSchedule: subscribed!");
      }
   }

////////////////////////////////////////////////////////////////
// Utilities
////////////////////////////////////////////////////////////////

   public void setScheduleFacets(BFacets facets)
   {
      // A failed service lookup or registration is logged, and the component's own facets are then
      // left unchanged because setFacets is never reached.
      try
      {
         BHonBacnetService service = (BHonBacnetService)BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
         service.putScheduleFacets(this, facets);
         // When running and not saving, setting facets fires changed() for facets, which reads the
         // service's entry for this schedule back onto the component.
         setFacets(facets);
      }
      catch (Exception e)
      {
         BacnetHelper.log.log(Level.SEVERE, "Unable to set schedule facets\n" + e);
      }
   }           // end setScheduleFacets

   /**
    * Counts the open views; when none is left the schedule facets
    * are removed from the service.
    */
   public void doSetViewing(BBoolean b)
   {
      // Views can open and close on different threads, so the count is changed and tested under
      // the component's lock.
      synchronized (this)
      {
         if (b.getBoolean())
         {
            viewCount++;
         }
         else
         {
            viewCount--;
         }
         // Example: two views open raise the count to 2; closing one leaves 1 and the entry stays;
         // closing the second brings it to 0 and the facets entry is removed from the service.
         if (viewCount == 0)
         {
            try
            {
               BHonBacnetService service = (BHonBacnetService)BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
               service.removeScheduleFacets(this);
            }
            catch (Exception e)
            {
               BacnetHelper.log.log(Level.SEVERE, "Unable to set the view\n" + e);
            }
         }
      }
   }           //end of doSetViewing

   // Builds the same refresh notification that doWriteToDevice raises, without touching the
   // refreshing flag.
   public void refreshWbView()
   {
      InetAddress local = Sys.getLocalHost();
      String localIPOrd = "ip:" + local.getHostAddress();
      String slotOrd = getSlotPathOrd().toString();
      BHonNotification notification = new BHonNotification();
      notification.add("local", BString.make(localIPOrd));
      notification.add("slotPathOrd", BString.make(slotOrd));
      notification.add("notifyType", BString.make("refresh"));
      // The notification is raised synchronously on a ContextThread and asynchronously on any
      // other thread.
      boolean async = !(Thread.currentThread() instanceof ContextThread);
      notification.raise(async);
   }           // end of refreshWbView


   public void doSetSaving(BBoolean b)
   {
      // Only stores the flag. Processing that was skipped while it was true is not replayed when
      // it goes back to false.
      saving = b.getBoolean();
   }

   public boolean isSaving()
   {
      return saving;
   }

   public void doSetRefreshing(BBoolean b)
   {
      // Sets the same flag that doReadFromDevice and doWriteToDevice set and clear around their
      // device work, so a later read or write overwrites this value.
      refreshing = b.getBoolean();
   }

   /**
    * Syncs the facets with the service, writes schedule changes to the
    * device and reads again when the export ord changes.
    */
   public void changed(Property prop, Context cxt)
   {
//  skip until the component is running or the station is at steady state
      if (!isRunning() && !Sys.atSteadyState())
      {
         // Both conditions must fail to stop processing, so changes still pass while the station
         // is at steady state, even if the component is not running.
         return;
      }
      if (BacnetHelper.log.isLoggable(Level.FINE))
      {
         BacnetHelper.log.finer("BHonNumericSchedule: changed: prop = " + prop);
      }
      // The base schedule handles the change before the saving check, so its own behaviour still
      // runs while saving.
      super.changed(prop, cxt);

      if ((viewCount == 0 && !isSubscribed()))
      {
      }
      if (saving) //don't proccess while saving is true.
      {
         return;
      }
      // Replaces the component's facets with the service's stored entry; when the service holds
      // none, the new facets stay as set.
      if ((prop).equals(facets))
      { //set the ScheduleFacets
         try
         {
            BHonBacnetService service = (BHonBacnetService)BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
            BFacets f = service.getScheduleFacets(this);
            if (f != null)
            {
               setFacets(f);
            }
         }
         catch (Exception ex)
         {
            log.log(Level.SEVERE, "Unable to getService\n" + ex);
         }
      }
//  schedule changes are written to the device unless a refresh is in progress
      else
      if (((prop).equals(schedule)) || ((prop).equals(effective)))
      {
         // A read from the device rewrites the schedule and fires this branch; without the flag
         // every read would be followed by a write of the same data.
         if (!refreshing)
         {
            if (BacnetHelper.log.isLoggable(Level.FINE))
            {
               BacnetHelper.log.fine("BHonNumericSchedule: changed: prop = " + prop + "; write changes to the device"
                        + " and read them again (refresh)");
            }              
            writeToDevice();
         }
      }
      else
      if ((prop).equals(bacnetScheduleExportOrd))
      {
            // A new export ord is read from the device only once the station is at steady state;
            // earlier changes wait for the atSteadyState read.
            if (Sys.atSteadyState())
            {
                readFromDevice();
            }
      }
   }

    public void doReadFromDevice()
    {
        if (BacnetHelper.log.isLoggable(Level.FINE))
        {
            BacnetHelper.log.finer("BHonNumericSchedule: doReadFromDevice: isRunning() = " + isRunning());
        }
        // Reads only while running; action invocations made before start are dropped.
        if (!isRunning())
        {
            return;
        }
        try
        {
            BHonBacnetService service = (BHonBacnetService)BOrd.make("service:"
                       + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
            // The service gets the current facets before the read, so data decoded during the read
            // can use them.
            service.putScheduleFacets(this, getFacets());
            if (!saving)
            {
                // Stays true for the whole blocking read and calendar check, so schedule changes
                // they cause are not written back.
                refreshing = true;
                try
                {
                BHonBacnetScheduleExport export = getScheduleExport();
                if (export != null)
                {
                    // The read is made without async and with a fixed limit of 10000. Calendar
                    // references are checked only after it returns, so they see the freshly read
                    // schedule.
                    BacnetHelper.readScheduleNonAsync(export, 10000);
                    BacnetHelper.checkForCalendarReferences(this);
                }
                }
                finally
                {
                // Runs even when the read throws, so a failed read cannot leave change handling
                // turned off for good.
                refreshing = false;
                }
            }
        }
        catch (Exception e)
        {
            log.log(Level.SEVERE, "Unable to read from device\n" + e);
        }
    }

   public void doWriteToDevice()
   {
      if (!isRunning())
      {
         return;
      }
      try
      {
         BHonBacnetService service = (BHonBacnetService)BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
         // The facets are registered with the service before the export runs, the same as before a
         // read.
         service.putScheduleFacets(this, getFacets());
         BHonBacnetScheduleExport export = getScheduleExport();
         if (export != null)
         {
            // A missing export skips the write silently; only exceptions are logged.
            export.execute();
         }
      }
      catch (Exception e)
      {
         log.log(Level.SEVERE, "Unable to write to device\n" + e);
      }
      finally
      {
         // The finally block runs whether the export was found, executed or failed, so open views
         // are notified even after a failed write. Refreshing is held true while the notification
         // is raised, and then cleared unconditionally.
         refreshing = true;
         if (viewCount > 0 && !saving)
         {
            InetAddress local = Sys.getLocalHost();
            String localIPOrd = "ip:" + local.getHostAddress();
            String slotOrd = getSlotPathOrd().toString();
            BHonNotification notification = new BHonNotification();
            notification.add("local", BString.make(localIPOrd));
            notification.add("slotPathOrd", BString.make(slotOrd));
            notification.add("notifyType", BString.make("refresh"));
            boolean async = !(Thread.currentThread() instanceof ContextThread);
            notification.raise(async);
         }
         refreshing = false;
      }

   }       // end doWriteToDevice

   // Returns the first dynamic property whose type is a BHonBacnetScheduleExport, in slot order,
   // or null if there is none or the scan throws. A found export that is not idle is forced back
   // to idle before it is returned, so callers always get it in the idle state.
   public BHonBacnetScheduleExport getScheduleExport()
   {
      BHonBacnetScheduleExport export = null;
      try
      {
         Property[] props = this.getDynamicPropertiesArray();
         for (int i = 0; i < props.length; i++)
         {
            if (props[i].getType().is(BHonBacnetScheduleExport.TYPE))
            {
               export = ((BHonBacnetScheduleExport)get(props[i]));
               if (!export.getState().equals(BDescriptorState.idle))
               {
                  export.setState(BDescriptorState.idle);
               }
               break;
            }
         }
      }
      catch (Exception e)
      {
         log.log(Level.SEVERE, "Unable to get Schedule export\n" + e);
      }
      return export;
   }

   // The module image is used when present; otherwise the icon comes from loadIcon.
   public BIcon getIcon()
   {
      if (scheduleIcon == null)
      {
         return loadIcon();
      }
      return scheduleIcon.getIcon();
   }

   private BIcon loadIcon()
   {
      // The standard schedule icon comes first, and a BIcon stored in an "icon" slot is used only
      // when the standard one is null. If neither exists, null is returned.
      BIcon i = BIcon.std("schedule.png");
      if (i == null)
      {
         try
         {
            BValue v = get("icon");
            if (v instanceof BIcon)
            {
               i = (BIcon)v;
            }
         }
         catch (Exception e)
         {
            log.log(Level.SEVERE, "Unable to get Schedule Icon\n" + e);
         }
      }
      return i;
   }

   /**
    * Put the HonBacnetScheduler agent on top and explode.
    */
   public AgentList getAgents(Context cx)
   {
      // The base class supplies the agent list; this method only reorders and expands it before
      // returning it.
      AgentList al = super.getAgents(cx);
      al.toTop("honBACnetUtilities:HonBacnetScheduler");
      PxUtil.explode(al);
      return al;
   }
}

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
import javax.baja.schedule.BBooleanSchedule;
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
 * Boolean schedule kept in step with a BACnet device schedule through a dynamic
 * BHonBacnetScheduleExport child, with its facets cached in BHonBacnetService while it is read,
 * written or viewed.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "bacnetScheduleExportOrd",
    type = "baja:Ord",
    defaultValue = "BOrd.DEFAULT",
    flags = 4
  ),
  @NiagaraProperty(
    name = "refreshInterval",
    type = "baja:RelTime",
    defaultValue = "BRelTime.make(300000)",
    flags = 8
  ),
  @NiagaraProperty(
    name = "sliderTimeUnit",
    type = "BHonSliderTimeUnitEnum",
    defaultValue = "BHonSliderTimeUnitEnum.thirtyMinutes"
  )
})
@NiagaraActions({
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
    flags = 2052,
    parameterType = "saving:Boolean",
    defaultValue = "BBoolean.FALSE"
  ),
  @NiagaraAction(
    name = "setSaving",
    flags = 2052,
    parameterType = "saving:Boolean",
    defaultValue = "BBoolean.FALSE"
  ),
  @NiagaraAction(
    name = "setRefreshing",
    flags = 2052,
    parameterType = "saving:Boolean",
    defaultValue = "BBoolean.FALSE"
  )
})
public class BHonBooleanSchedule extends BBooleanSchedule implements IHonSchedule
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "bacnetScheduleExportOrd"

  /**
   * Slot for the {@code bacnetScheduleExportOrd} property.
   * @see #getBacnetScheduleExportOrd
   * @see #setBacnetScheduleExportOrd
   */
  public static final Property bacnetScheduleExportOrd = newProperty(4, BOrd.DEFAULT, null);

  /**
   * Get the {@code bacnetScheduleExportOrd} property.
   * @see #bacnetScheduleExportOrd
   */
  public BOrd getBacnetScheduleExportOrd() { return (BOrd)get(bacnetScheduleExportOrd); }

  /**
   * Set the {@code bacnetScheduleExportOrd} property.
   * @see #bacnetScheduleExportOrd
   */
  public void setBacnetScheduleExportOrd(BOrd v) { set(bacnetScheduleExportOrd, v, null); }

  //endregion Property "bacnetScheduleExportOrd"

  //region Property "refreshInterval"

  /**
   * Slot for the {@code refreshInterval} property.
   * @see #getRefreshInterval
   * @see #setRefreshInterval
   */
  public static final Property refreshInterval = newProperty(8, BRelTime.make(300000L), null);

  /**
   * Get the {@code refreshInterval} property.
   * @see #refreshInterval
   */
  @Override
  public BRelTime getRefreshInterval() { return (BRelTime)get(refreshInterval); }

  /**
   * Set the {@code refreshInterval} property.
   * @see #refreshInterval
   */
  public void setRefreshInterval(BRelTime v) { set(refreshInterval, v, null); }

  //endregion Property "refreshInterval"

  //region Property "sliderTimeUnit"

  /**
   * Slot for the {@code sliderTimeUnit} property.
   * @see #getSliderTimeUnit
   * @see #setSliderTimeUnit
   */
  public static final Property sliderTimeUnit = newProperty(0, BHonSliderTimeUnitEnum.thirtyMinutes, null);

  /**
   * Get the {@code sliderTimeUnit} property.
   * @see #sliderTimeUnit
   */
  public BHonSliderTimeUnitEnum getSliderTimeUnit() { return (BHonSliderTimeUnitEnum)get(sliderTimeUnit); }

  /**
   * Set the {@code sliderTimeUnit} property.
   * @see #sliderTimeUnit
   */
  public void setSliderTimeUnit(BHonSliderTimeUnitEnum v) { set(sliderTimeUnit, v, null); }

  //endregion Property "sliderTimeUnit"

  //region Action "readFromDevice"

  /**
   * Slot for the {@code readFromDevice} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#readFromDevice()
   */
  public static final Action readFromDevice = newAction(2052, null);

  /**
   * Invoke the {@code readFromDevice} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#readFromDevice
   */
  @Override
  public void readFromDevice()
  {
    invoke(readFromDevice, null, null);
  }

  //endregion Action "readFromDevice"

  //region Action "writeToDevice"

  /**
   * Slot for the {@code writeToDevice} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#writeToDevice()
   */
  public static final Action writeToDevice = newAction(2052, null);

  /**
   * Invoke the {@code writeToDevice} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#writeToDevice
   */
  @Override
  public void writeToDevice()
  {
    invoke(writeToDevice, null, null);
  }

  //endregion Action "writeToDevice"

  //region Action "setViewing"

  /**
   * Slot for the {@code setViewing} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#setViewing(BBoolean viewing)
   */
  public static final Action setViewing = newAction(2052, BBoolean.FALSE, null);

  /**
   * Invoke the {@code setViewing} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#setViewing
   */
  @Override
  public void setViewing(BBoolean viewing) { invoke(setViewing, viewing, null); }

  //endregion Action "setViewing"

  //region Action "setSaving"

  /**
   * Slot for the {@code setSaving} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#setSaving(BBoolean saving)
   */
  public static final Action setSaving = newAction(2052, BBoolean.FALSE, null);

  /**
   * Invoke the {@code setSaving} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#setSaving
   */
  @Override
  public void setSaving(BBoolean saving) { invoke(setSaving, saving, null); }

  //endregion Action "setSaving"

  //region Action "setRefreshing"

  /**
   * Slot for the {@code setRefreshing} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#setRefreshing(BBoolean saving)
   */
  public static final Action setRefreshing = newAction(2052, BBoolean.FALSE, null);

  /**
   * Invoke the {@code setRefreshing} action.
   * @see com.honeywell.hon.rt.schedule.BHonBooleanSchedule#setRefreshing
   */
  public void setRefreshing(BBoolean saving) { invoke(setRefreshing, saving, null); }

  //endregion Action "setRefreshing"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBooleanSchedule.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private static final BImage scheduleIcon = BImage.make("module://honBACnetUtilities/res/scheduleIcon.png");
  // Open view count, changed only by doSetViewing under the object lock; at zero the cached facets
  // are removed from the service.
  private byte viewingCount = 0;
  // While true, changed() stops after the base handling, doReadFromDevice skips the device read
  // and doWriteToDevice sends no refresh notification.
  private boolean saving = false;
  // Set while a device read or a view refresh runs, so schedule and effective changes those cause
  // are not written back to the device.
  private boolean refreshing = false;
  private Logger logger = Logger.getLogger("honBACnetUtilities.BooleanSchedule");

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  /**
   * Default constructor
   */
  public BHonBooleanSchedule()
  {
  }

////////////////////////////////////////////////////////////////
// Operation Override
////////////////////////////////////////////////////////////////

  @Override
  public void started() throws Exception
  {
    // A schedule started after the station reached steady state reads from the device here;
    // otherwise the read waits for atSteadyState.
    if (Sys.atSteadyState())
    {
      atSteadyState();
    }
  }

  @Override
  public void atSteadyState()
  {
    if (BacnetHelper.log.isLoggable(Level.FINE))
    {
      BacnetHelper.log.finer("BHonBooleanSchedule: atSteadyState!");
    }
    // Goes through the action, so doReadFromDevice runs and returns early unless the component is
    // running.
    readFromDevice();
  }

  @Override
  public void subscribed()
  {
    if (BacnetHelper.log.isLoggable(Level.FINE))
    {
      BacnetHelper.log.finer("BHonBooleanSchedule: subscribed!");
    }
  }

  @Override
  public void setScheduleFacets(BFacets facets)
  {
    try
    {
      // The service is found by type spec as a "service:" ord; a lookup or cast failure lands in
      // the catch and the facets are not applied.
      BOrd ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
      BHonBacnetService service = (BHonBacnetService)ord.get(Sys.getStation());
      // Cached before setFacets so that changed(facets), which restores the cached facets,
      // restores these new ones rather than older ones.
      service.putScheduleFacets(this, facets);
      setFacets(facets);
    }
    catch(Exception e)
    {
      BacnetHelper.log.log(Level.SEVERE, "Unable to set schedule facets\n" + e);
    }
  }

  @Override
  public boolean isSaving()
  {
    return saving;
  }

  /**
   * Counts open views of this schedule; once the last view closes,
   * the facets cached in the BACnet service are removed.
   * @param viewing true when a view opens, false when it closes
   */
  public void doSetViewing(BBoolean viewing)
  {
    synchronized (this)
    {
      if (viewing.getBoolean())
      {
        viewingCount++;
      }
      else
      {
        viewingCount--;
      }

      // Facets are dropped only when every open has been matched by a close.
      if(viewingCount == 0)
      {
        try
        {
          BOrd ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
          BHonBacnetService service = (BHonBacnetService)ord.get(Sys.getStation());
          service.removeScheduleFacets(this);
        }
        catch(Exception ex)
        {
          logger.log(Level.SEVERE, "Unable to set viewing\n" + ex);
        }
      }
    }
  }

  @Override
  public void refreshWbView()
  {
    {
      InetAddress localHost = Sys.getLocalHost();
      String local = "ip:" + localHost.getHostAddress();
      String slotPathOrd = this.getSlotPathOrd().toString();
      BHonNotification notification = new BHonNotification();
      notification.add("local", BString.make(local));
      notification.add("slotPathOrd", BString.make(slotPathOrd));
      notification.add("notifyType", BString.make("refresh"));
      // Raised asynchronously on a ContextThread and synchronously on any other thread.
      boolean synchronous = !(Thread.currentThread() instanceof ContextThread);
      notification.raise(synchronous);
    }
  }

  public void doSetSaving(BBoolean saving)
  {
    this.saving = saving.getBoolean();
  }

  public void doSetRefreshing(BBoolean refresh)
  {
    this.refreshing = refresh.getBoolean();
  }
  /**
   * Restores cached facets, writes schedule changes to the device and
   * re-reads the device when the export ord changes.
   * @param property
   * @param context
   */
  @Override public void changed(Property property, Context context)
  {
    if (!isRunning())
    {
      return;
    }

    if (BacnetHelper.log.isLoggable(Level.FINE))
    {
      BacnetHelper.log.finer("BHonBooleanSchedule: changed: prop = " + property);
    }


    // Base schedule handling runs before the saving check, so it happens even during a save.
    super.changed(property, context);

    if (viewingCount == 0 && !isSubscribed())
    {
    }

    // During a save no facets are restored, nothing is written to the device and a changed export
    // ord triggers no read.
    if(saving)
    {
      return;
    }

    if (property.equals(facets))
    {
      try
      {
        BOrd ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
        BHonBacnetService service = (BHonBacnetService)ord.get(Sys.getStation());
        // Null when nothing is cached for this schedule; the new facets then stay as set.
        BFacets scheduleFacets  = service.getScheduleFacets(this);
        if(scheduleFacets != null)
        {
          // Replaces any facets change with the cached ones, so facets only change through
          // setScheduleFacets or while saving.
          setFacets(scheduleFacets);
        }
      }
      catch(Exception ex)
      {
        logger.log(Level.SEVERE, "Unable to get Service\n" + ex);
      }
    }
    else if (property.equals(schedule) || property.equals(effective))
    { //write schedule to device
      // Changes produced by a device read or a view refresh are not echoed back to the device.
      if(!refreshing)
      {
        writeToDevice();
      }
    }
    else if (property.equals(bacnetScheduleExportOrd))
    {
      if (Sys.atSteadyState())
      {
        if (Sys.atSteadyState())
        {
          readFromDevice();
        }
      }
    }
  }

  /**
   * Reads the schedule from the device through the schedule export,
   * unless a save is in progress.
   */
  public void doReadFromDevice()
  {
    if (!isRunning())
    {
      return;
    }
    try
    {
      BOrd ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
      BHonBacnetService service = (BHonBacnetService)ord.get(Sys.getStation());
      // Caches the current facets first, so a facets change caused by the read is reverted to them
      // by changed().
      service.putScheduleFacets(this, getFacets());
      if (!saving)
      {
        // Keeps the schedule changes made by the read from being written straight back by
        // changed().
        refreshing = true;
        try
        {
          BHonBacnetScheduleExport export = getScheduleExport();
          if (export != null)
          {
            BacnetHelper.readScheduleNonAsync(export, 10000L);
            BacnetHelper.checkForCalendarReferences(this);
          }
        }
        finally
        {
          refreshing = false;
        }
      }
    }
    catch(Exception exe)
    {
      logger.log(Level.SEVERE, "Unable to read from device\n" + exe);
    }
  }

  /**
   * Writes the schedule to the device through the schedule export and
   * notifies open views to refresh.
   */
  public void doWriteToDevice()
  {
    if (!isRunning())
    {
      return;
    }

    try
    {
      BOrd ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
      BHonBacnetService service = (BHonBacnetService)ord.get(Sys.getStation());
      service.putScheduleFacets(this, getFacets());

      // Null when there is no export child; nothing is written, but open views are still notified.
      BHonBacnetScheduleExport export = getScheduleExport();
      if (export != null)
      {
        export.execute();
      }
    }
    catch(Exception ex)
    {
      logger.log(Level.SEVERE, "Unable to write to device\n" + ex);
    }
    finally
    {
      // Set in finally so views are told to refresh even when the write failed, and schedule
      // changes made by that refresh are not written back.
      refreshing = true;
      // Only views that are open get a refresh, and none during a save.
      if(viewingCount > 0 && !saving)
      {
        InetAddress localHost = Sys.getLocalHost();
        String local = "ip:" + localHost.getHostAddress();
        String slotPathOrd = this.getSlotPathOrd().toString();
        BHonNotification notification = new BHonNotification();
        notification.add("local", BString.make(local));
        notification.add("slotPathOrd", BString.make(slotPathOrd));
        notification.add("notifyType", BString.make("refresh"));
        boolean synchronous = !(Thread.currentThread() instanceof ContextThread);
        notification.raise(synchronous);
      }
      refreshing = false;
    }
  }

  @Override
  //Returns the first dynamic BHonBacnetScheduleExport child, reset to idle if needed.
  public BHonBacnetScheduleExport getScheduleExport()
  {
    BHonBacnetScheduleExport scheduleExport = null;
    try
    {
      // Only dynamic properties are searched; the first export found is used and any others are
      // ignored.
      Property[] props = getDynamicPropertiesArray();
      for (int i = 0; i < props.length; i++)
      {
        if (props[i].getType().is(BHonBacnetScheduleExport.TYPE))
        {
          scheduleExport = (BHonBacnetScheduleExport)get(props[i]);
          if (scheduleExport.getState() != BDescriptorState.idle)
          {
            // Returned in the idle state whatever state it was left in.
            scheduleExport.setState(BDescriptorState.idle);
          }
          break;
        }
      }
    }
    catch(Exception exe)
    {
      logger.log(Level.SEVERE, "Unable to get Schedule export\n" + exe);
    }
    // Null when no export child exists or the lookup threw.
    return scheduleExport;
  }

  @Override
  public BIcon getIcon()
  {
    if(scheduleIcon == null)
    {
      return loadIcon();
    }

    return scheduleIcon.getIcon();
  }

  private BIcon loadIcon()
  {
    // Falls back to the standard schedule icon, then to an "icon" slot holding a BIcon; may still
    // return null.
    BIcon icon = BIcon.std("schedule.png");
    if (icon == null)
    {
      try
      {
        BValue v = get("icon");
        if (v instanceof BIcon)
        {
          icon = (BIcon)v;
        }
      }
      catch(Exception exe)
      {
        logger.log(Level.SEVERE, "Unable to get Schedule Icon\n" + exe);
      }
    }
    return icon;
  }

  @Override
  public AgentList getAgents(Context cx)
  {
    AgentList agentList = super.getAgents(cx);

    // Puts the scheduler view first among the agents.
    agentList.toTop("honBACnetUtilities:HonBacnetScheduler");
    PxUtil.explode(agentList);
    return agentList;
  }
}

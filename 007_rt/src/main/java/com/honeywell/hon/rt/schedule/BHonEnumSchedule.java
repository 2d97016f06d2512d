/*
 * Enum schedule that keeps its facets in a BHonBacnetService cache and mirrors its schedule to a
 * BACnet device through the first dynamic child of type BHonBacnetScheduleExport. The service is
 * looked up afresh on each use by resolving a "service:" ord built from its type spec against the
 * station. Reading happens once the station reaches steady state and again whenever the export ord
 * changes. Edits to schedule or effective trigger a write. The saving and refreshing flags stop
 * that cycle from echoing: refreshing is held during a device read, and saving cuts changed
 * handling short. viewCount tracks open views, which get a refresh notification after each write
 * and whose last close drops the cached facets.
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
import javax.baja.schedule.BEnumSchedule;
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
 * Enum schedule that informs the BHonBacnetService on start up and property
 * changes, and reads from and writes to the device when the schedule is modified.
 */
@NiagaraType(
	)

@NiagaraProperties
({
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

@NiagaraActions
({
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
		defaultValue = "BBoolean.FALSE",
		flags = 2052,
		parameterType = "saving:Boolean"
		),
	@NiagaraAction(
		name = "setSaving",
		defaultValue = "BBoolean.FALSE",
		flags = 2052,
		parameterType = "saving:Boolean"
		),
	@NiagaraAction(
		name = "setRefreshing",
		defaultValue = "BBoolean.FALSE",
		flags = 2052,
		parameterType = "saving:Boolean"
		)
})
public class BHonEnumSchedule extends BEnumSchedule implements IHonSchedule
{
    // --------------------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------------------

    ////////////////////////////////////////////////////////////////
    // Property
    ////////////////////////////////////////////////////////////////
    public static final Property bacnetScheduleExportOrd = newProperty(4, BOrd.DEFAULT, null);
    // Default refresh interval is 5 * 60 * 1000 = 300000 milliseconds, five minutes, the same
    // value the annotation declares.
    public static final Property refreshInterval = newProperty(8, BRelTime.make(5 * 60 * 1000L), null);
    public static final Property sliderTimeUnit = newProperty(0, BHonSliderTimeUnitEnum.thirtyMinutes, null);

    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////
    /**
     * Slot: readFromDevice{(flags:Flags)}
     */
    public static final Action readFromDevice = newAction(2052, null);

    /**
     * Slot: writeToDevice{(flags:Flags)}
     */
    public static final Action writeToDevice = newAction(2052, null);

    /**
     * Slot: setViewing{(flags:Flags)}
     */
    public static final Action setViewing = newAction(2052, BBoolean.FALSE, null);

    /**
     * Slot: setSaving{(flags:Flags)}
     */
    public static final Action setSaving = newAction(2052, BBoolean.FALSE, null);

    /**
     * Slot: setRefreshing{(flags:Flags)}
     */
    public static final Action setRefreshing = newAction(2052, BBoolean.FALSE, null);

    // --------------------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------------------

    /**
     * Block definition.
     */
    public static final Type TYPE = Sys.loadType(BHonEnumSchedule.class);
    private static final BImage icon = BImage.make("module://honBACnetUtilities/res/scheduleIcon.png");
    // Number of open views, raised and lowered through the setViewing action and guarded by
    // synchronizing on this instance; a write sends a refresh notification only while it is above
    // zero.
    private byte viewCount = 0;
    // While true, changed stops right after the superclass handling, doReadFromDevice skips the
    // device read, and doWriteToDevice sends no refresh notification.
    private boolean saving = false;
    // True while doReadFromDevice is reading the device, so schedule and effective changes
    // produced by that read do not trigger writeToDevice again.
    private boolean refreshing = false;
    // Used for failures of the device actions and the export lookup; lifecycle and facet messages
    // go to BacnetHelper.log instead.
    private Logger logger = Logger.getLogger("honBACnetUtilities.EnumSchedule");

    // --------------------------------------------------------------------------
    // Object
    // --------------------------------------------------------------------------

    ////////////////////////////////////////////////////////////////
    // Property Accessors
    ////////////////////////////////////////////////////////////////
    /**
     * Property: bacnetScheduleExportOrd ord to bacnet schedule export
     */
    public BOrd getBacnetScheduleExportOrd()
    {
        return (BOrd) get(bacnetScheduleExportOrd);
    }

    /**
     * @param v The BOrd to set
     */
    public void setBacnetScheduleExportOrd(BOrd v)
    {
        set(bacnetScheduleExportOrd, v, null);
    }

    /**
     * @return the refresh interval
     */
    @Override
    public BRelTime getRefreshInterval()
    {
        return (BRelTime) get(refreshInterval);
    }

    /**
     * @param interval the refresh interval to set
     */
    public void setRefreshInterval(BRelTime interval)
    {
        set(refreshInterval, interval, null);
    }

    /**
     * The time unit for slider based calendars
     *
     * @return the sliderTimeUnit
     */
    public BHonSliderTimeUnitEnum getSliderTimeUnit()
    {
        return (BHonSliderTimeUnitEnum) get(sliderTimeUnit);
    }

    /**
     * The time unit for slider based calendars
     *
     * @param unit the sliderTimeUnit to set
     */
    public void setSliderTimeUnit(BHonSliderTimeUnitEnum unit)
    {
        set(sliderTimeUnit, unit, null);
    }

    ////////////////////////////////////////////////////////////////
    // Action Accessors
    ////////////////////////////////////////////////////////////////
    /**
     * Slot: readFromDevice
     */
    @Override
    public void readFromDevice()
    {
        // Invoking through the action slot makes the framework dispatch to doReadFromDevice, so
        // the read runs with action semantics rather than as a direct call.
        invoke(readFromDevice, null, null);
    }

    /**
     * Slot: writeToDevice
     */
    @Override
    public void writeToDevice()
    {
        invoke(writeToDevice, null, null);
    }

    /**
     * Slot: setViewing
     * @param parameter may be null
     */
    @Override
    public void setViewing(BBoolean parameter)
    {
        invoke(setViewing, parameter, null);
    }

    /**
     * Slot: setSaving
     * @param parameter may be null
     */
    @Override
    public void setSaving(BBoolean parameter)
    {
        invoke(setSaving, parameter, null);
    }

    /**
     * Slot: setRefreshing
     * @param parameter may be null
     */
    public void setRefreshing(BBoolean parameter)
    {
        invoke(setRefreshing, parameter, null);
    }

    /**
     * Get the definition type for this instance.
     */
    @Override
    public Type getType()
    {
        return TYPE;
    }

    ////////////////////////////////////////////////////////////////
    // Started & Subscribed
    ////////////////////////////////////////////////////////////////
    /**
     * Runs the steady state handling if the station is already at steady state.
     *
     * @throws java.lang.Exception
     */
    @Override
    public void started() throws Exception
    {
        // If the station is not yet at steady state, the framework calls atSteadyState later, so
        // the device read happens exactly once in either path.
        if (Sys.atSteadyState())
        {
            atSteadyState();
        }
    }

    /**
     * Reads the schedule from the device.
     */
    @Override
    public void atSteadyState()
    {
        if (BacnetHelper.log.isLoggable(Level.FINE))  
        {
            BacnetHelper.log.finer("BHonEnumSchedule: atSteadyState!");
        }
        // Goes through the action, so a component that is not running returns without touching the
        // service.
        readFromDevice();
    }

    /**
     * logs when the schedule is being subscribed for events from out side.
     */
    @Override
    public void subscribed()
    {
        if (BacnetHelper.log.isLoggable(Level.FINE))  
        {
            BacnetHelper.log.finer("BHonEnumSchedule: subscribed!");
        }
    }

    // Counts open views; when the count returns to zero, the service drops its cached facets for
    // this schedule. Example: two views open gives 2, one closes gives 1, the second closes gives
    // 0 and removeScheduleFacets runs. A failed service lookup is only logged, and the count has
    // already changed.
    public void doSetViewing(BBoolean viewing)
    {
        synchronized (this)
        {
            if (viewing.getBoolean())
            {
                viewCount++;
            } else
            {
                viewCount--;
            }
            if (viewCount == 0)
            {
                try
                {
                    BHonBacnetService service = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
                    service.removeScheduleFacets(this);
                } catch (Exception ex)
                {
                    BacnetHelper.log.log(Level.SEVERE, "Unable to set the view\n" + ex);
                }
            }
        }
    }

    public void doSetSaving(BBoolean saving)
    {
        // Plain assignment without synchronization; the flag is read by changed, doReadFromDevice
        // and doWriteToDevice.
        this.saving = saving.getBoolean();
    }

    @Override
    public boolean isSaving()
    {
        return saving;
    }

    public void doSetRefreshing(BBoolean refreshing)
    {
        this.refreshing = refreshing.getBoolean();
    }

    public boolean getRefreshing()
    {
        return refreshing;
    }

    @Override
    public void refreshWbView()
    {
        // Builds the same refresh notification doWriteToDevice sends: the local host address
        // prefixed with "ip:", this schedule's slot path ord, and notifyType "refresh".
        InetAddress localHost = Sys.getLocalHost();
        String iplocal = "ip:" + localHost.getHostAddress();
        String slotOrdPath = this.getSlotPathOrd().toString();
        BHonNotification notification = new BHonNotification();
        notification.add("local", BString.make(iplocal));
        notification.add("slotPathOrd", BString.make(slotOrdPath));
        notification.add("notifyType", BString.make("refresh"));
        // Passes true unless the calling thread is a ContextThread.
        notification.raise(!(Thread.currentThread() instanceof ContextThread));
    }

    /**
     * Handles property changes: syncs the facets with the service, writes
     * schedule changes to the device and rereads the device when the export
     * ord changes.
     *
     * @param property is the slot which was modified.
     * @param context is which has been used in property change.
     */
    @Override
    public void changed(Property property, Context context)
    {
        // Changes arriving while the component is not running are ignored completely, including
        // the superclass handling.
        if (!isRunning())
        {
            return;
        }

        if (BacnetHelper.log.isLoggable(Level.FINE))  
        {
            BacnetHelper.log.finer("BHonEnumSchedule: changed: prop = " + property);
        }
        // The superclass sees every change first, so base schedule behaviour still runs while
        // saving.
        super.changed(property, context);
        if(viewCount == 0 && !this.isSubscribed())
        {
        }
        // During a save none of the facet sync, write-back or reread below happens.
        if (saving)
        {
            return;
        }
        // When facets change, they are replaced by the service's cached facets for this schedule
        // if it holds any; a null result leaves the new facets in place.
        if (property.equals(facets))
        {
            try
            {
                BHonBacnetService bhonService = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
                BFacets facet = bhonService.getScheduleFacets(this);
                if (facet != null)
                {
                    setFacets(facet);
                }
            } catch (Exception ex)
            {
                BacnetHelper.log.log(Level.SEVERE, "Unable to set schedule facets\n" + ex);
            }
        } else if (property.equals(schedule) || property.equals(effective))
        {
            // Only user or logic edits reach the device; edits made while a read is in progress
            // are not written back.
            if (!refreshing)
            {
                writeToDevice();
            }
        } else if (property.equals(bacnetScheduleExportOrd))
        {
            // Before steady state the read is left to atSteadyState, which reads anyway.
            if (Sys.atSteadyState())
            {
                readFromDevice();
            }
        }
    }

    // Stores the facets in the service cache first and then applies them locally; if the service
    // lookup or the put throws, the local facets stay unchanged and the error is only logged.
    @Override
    public void setScheduleFacets(BFacets fact)
    {
        try
        {
            BHonBacnetService bhonService = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
            bhonService.putScheduleFacets(this, fact);
            setFacets(fact);
        } catch (Exception ex)
        {
            BacnetHelper.log.log(Level.SEVERE, "Unable to set schedule facets\n" + ex);
        }
    }

    // --------------------------------------------------------------------------
    // Actions
    // --------------------------------------------------------------------------
    /**
     * Reads the schedule synchronously from the device through its export and
     * checks the calendar references, unless the schedule is being saved.
     */
    public void doReadFromDevice()
    {
        // A non-running component does nothing, not even updating the service cache.
        if (!isRunning())
        {
            return;
        }

        try
        {
            BHonBacnetService bhonService = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
            // The current facets are pushed into the service cache even while saving, before the
            // read decision.
            bhonService.putScheduleFacets(this, getFacets());

            if (!saving)
            {
                // Set before the read so changed suppresses writeToDevice for values coming from
                // the device; the finally resets it even if the read throws.
                refreshing = true;
                try
                {
                BHonBacnetScheduleExport schExport = getScheduleExport();
                // Without an export child there is nothing to read from, and the calendar
                // references are not checked either.
                if (schExport != null)
                {
                    BacnetHelper.readScheduleNonAsync(schExport, 10000L);
                    BacnetHelper.checkForCalendarReferences(this);
                }
                } finally
                {
                    refreshing = false;
                }
            }
        } catch (Exception ex)
        {
            logger.log(Level.SEVERE, "Unable to read from device\n" + ex);
        }
    }

    /**
     * Writes the schedule to the device through its export and notifies
     * open views to refresh.
     */
    public void doWriteToDevice()
    {
        if (!isRunning())
        {
            return;
        }

        try
        {
            // If the service lookup fails, the export is not executed, but the finally block still
            // runs.
            BHonBacnetService bhonService = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get(Sys.getStation());
            //write facets into the service cache
            bhonService.putScheduleFacets(this, getFacets());
            BHonBacnetScheduleExport schExport = getScheduleExport();
            if (schExport != null)
            {
                // Executing the export child is what sends the schedule to the device; no export
                // child means no write, though open views are still notified.
                schExport.execute();
            }
        } catch (Exception ex)
        {
            logger.log(Level.SEVERE, "Unable to write to device\n" + ex);
        } finally
        {
            // Held true while the refresh notification is raised, so schedule changes caused
            // during notification are not written again; it is always cleared afterwards, even
            // when the write failed.
            refreshing = true;
            //Do refresh viewing context
            if (viewCount > 0 && !saving)
            {
                InetAddress localHost = Sys.getLocalHost();
                String iplocal = "ip:" + localHost.getHostAddress();
                String slotOrdPath = this.getSlotPathOrd().toString();
                BHonNotification notification = new BHonNotification();
                notification.add("local", BString.make(iplocal));
                notification.add("slotPathOrd", BString.make(slotOrdPath));
                notification.add("notifyType", BString.make("refresh"));
                notification.raise(!(Thread.currentThread() instanceof ContextThread));
            }
            refreshing = false;
        }
    }

    // Walks the dynamic properties in slot order and returns the first whose type is
    // BHonBacnetScheduleExport, after forcing its descriptor state to idle if it is anything else.
    // Example: dynamic slots [notes (String), export (BHonBacnetScheduleExport)] return the
    // second. Returns null when there is no such slot or the scan throws, which callers treat as
    // nothing to read or write.
    @Override
    public BHonBacnetScheduleExport getScheduleExport()
    {
        BHonBacnetScheduleExport schExport = null;
        Property[] dynamicPropertiesArray;
        try
        {
            dynamicPropertiesArray = this.getDynamicPropertiesArray();
            for (int i = 0; i < dynamicPropertiesArray.length; i++)
            {
                if (dynamicPropertiesArray[i].getType().is(BHonBacnetScheduleExport.TYPE))
                {
                    schExport = (BHonBacnetScheduleExport) this.get(dynamicPropertiesArray[i]);
                    if(!schExport.getState().equals(BDescriptorState.idle))
                    {
                        schExport.setState(BDescriptorState.idle);
                    }
                    break;
                }
            }
        } catch (Exception unex)
        {
            logger.log(Level.SEVERE, "Unable to getSchedule export\n" + unex);
        }
        return schExport;
    }

    /**
     * Return the Icon for an instance of this class. The default implementation
     * returns the type icon.
     */
    @Override
    public BIcon getIcon()
    {
        // Uses the bundled module image; only a null image falls back to the standard or instance
        // icon.
        if (icon == null)
        {
            return getFallbackIcon();
        }
        return icon.getIcon();
    }

    // Tries the standard schedule.png icon, then a dynamic "icon" slot if it holds a BIcon; the
    // result can still be null when neither exists.
    private BIcon getFallbackIcon()
    {
        BIcon ficon = BIcon.std("schedule.png");
        if (ficon == null)
        {
            try
            {
                BValue scheduleIcon = get("icon");
                if (scheduleIcon instanceof BIcon)
                {
                    ficon = (BIcon) scheduleIcon;
                }
            } catch (Exception unex)
            {
                logger.log(Level.SEVERE, "Unable to getScheduleIcon\n" + unex);
            }
        }
        return ficon;
    }

    @Override
    public AgentList getAgents(Context cx)
    {
        AgentList agentList = super.getAgents(cx);
        // Moves the HonBacnetScheduler view to the front of the agent list so it is offered first
        // for this schedule.
        agentList.toTop("honBACnetUtilities:HonBacnetScheduler");
        PxUtil.explode(agentList);
        return agentList;
    }
}

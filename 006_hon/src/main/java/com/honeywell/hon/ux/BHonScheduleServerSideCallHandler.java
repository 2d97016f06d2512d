/*
 * Answers server-side calls from the schedule and calendar views for four schedule types, for
 * users with the "ri" permissions. Each handler receives the target component, casts it to
 * IHonSchedule or BHonCalendarSchedule and passes the work to it. The calls that change state
 * (save schedule, set facets, save calendar) run the shared write check first. The read calls skip
 * that check. Handlers return null, the component itself, a copy, or a string, depending on what
 * the client expects.
 */
package com.honeywell.hon.ux;

import com.honeywell.hon.excpetion.ServerSideCallException;
import com.honeywell.hon.rt.schedule.BHonCalendarSchedule;
import com.honeywell.hon.rt.schedule.IHonSchedule;

import javax.baja.box.BIServerSideCallHandler;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BCompositeSchedule;
import javax.baja.security.PermissionException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BSingleton;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Server side call handler for the schedules and the calendar schedule
 */
@NiagaraType(
        agent = @AgentOn(
                types = {"honBACnetUtilities:HonBooleanSchedule",
                        "honBACnetUtilities:HonNumericSchedule",
                        "honBACnetUtilities:HonEnumSchedule",
                        "honBACnetUtilities:HonCalendarSchedule"

                },
                requiredPermissions = "ri"
        )

)
@NiagaraSingleton
public class BHonScheduleServerSideCallHandler extends BSingleton implements BIServerSideCallHandler {

    /**
     * Instance of this class
     */
    public static final BHonScheduleServerSideCallHandler INSTANCE = new BHonScheduleServerSideCallHandler();

    /**
     * Baja running type of this class
     */
    public static final Type TYPE = Sys.loadType(BHonScheduleServerSideCallHandler.class);

    // Converts seconds to milliseconds for the refresh interval sent to the client.
    public static final int THOUSAND = 1000;

    ////////////////////////////////////////////////////////////////
    // BSingleton
    ////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see baja.sys.BSingleton#getType()
     */
    @Override
    public Type getType() {
        return TYPE;
    }

    // The write check comes before the cast and the saving flag, so a caller who fails it changes
    // nothing.
    @Override
    public BValue saveSchedule(final BComponent bComponent, final BValue bValue, final Context context) throws ServerSideCallException {
        BHonServerSideCallHandler.checkWrite(bComponent, context);
        final IHonSchedule iHonSchedule = (IHonSchedule) bComponent;
        // The saving flag is raised for the whole device write, and the finally block always
        // lowers it again, even if writeToDevice throws.
        iHonSchedule.setSaving(BBoolean.TRUE);
        try {
            iHonSchedule.writeToDevice();
        } finally {
            iHonSchedule.setSaving(BBoolean.FALSE);
        }
        return null;
    }

    // The value is cast to BFacets unchecked, so any other value type fails with
    // ClassCastException before the schedule is touched.
    @Override
    public BValue setFacets(final BComponent bComponent, final BValue bValue, final Context context) throws ServerSideCallException {
        BHonServerSideCallHandler.checkWrite(bComponent, context);
        final IHonSchedule iHonSchedule = ((IHonSchedule) bComponent);
        iHonSchedule.setScheduleFacets((BFacets) bValue);
        return null;
    }

    /**
     * Read the schedule from the device
     */
    @Override
    public BValue readSchedule(final BComponent bComponent, final BValue bValue, final Context context) throws ServerSideCallException {
        // No write check is made here. The component is returned after the read so the client gets
        // the refreshed state.
        final IHonSchedule iHonSchedule = ((IHonSchedule) bComponent);
        iHonSchedule.readFromDevice();
        return bComponent;
    }

    /**
     * Refresh the workbench view of the schedule
     */
    @Override
    public BValue refreshSchedule(final BComponent bComponent, final BValue bValue, final Context context) throws ServerSideCallException {
        final IHonSchedule iHonSchedule = (IHonSchedule) bComponent;
        iHonSchedule.refreshWbView();
        return bComponent;
    }

    // Refresh interval in milliseconds
    @Override
    public BValue getRefreshInterval(final BComponent bComponent, final BValue bValue, final Context context) throws ServerSideCallException {
        // Seconds are scaled to milliseconds and sent as a string. For example, an interval of 30
        // seconds becomes 30 * 1000 = 30000, returned as "30000".
        final IHonSchedule iHonSchedule = (IHonSchedule) bComponent;
        return BString.make(String.valueOf(iHonSchedule.getRefreshInterval().getSeconds() * THOUSAND));
    }

    // The copy comes from the passed value, not from the target component, and no write check is
    // made. A null value fails the instanceof test and ends in the PermissionException.
    @Override
    public BValue getSnapshot(final BComponent bComponent, final BValue bValue, final Context context) {
        final BComponent comp = (BComponent) bValue;
        if (comp instanceof BCompositeSchedule) {
            return comp.newCopy();
        }
        throw new PermissionException("Can only retrieve snapshot of a BCompositeSchedule");

    }

    // Only calendar schedules pass this cast. Calling it on one of the other three schedule types
    // gives a ClassCastException after the write check.
    @Override
    public BValue saveCalendar(BComponent bComponent, BValue bValue, Context context) throws ServerSideCallException {
        BHonServerSideCallHandler.checkWrite(bComponent, context);
        final BHonCalendarSchedule bHonCalendarSchedule = (BHonCalendarSchedule) bComponent;
        bHonCalendarSchedule.writeHonCalendarEvents();
        return bComponent;
    }

    // Reads the calendar events and returns the component itself, so the client sees the updated
    // events.
    @Override
    public BValue readCalendar(BComponent bComponent, BValue bValue, Context context) throws ServerSideCallException {
        final BHonCalendarSchedule bHonCalendarSchedule = (BHonCalendarSchedule) bComponent;
        bHonCalendarSchedule.readHonCalendarEvents();
        return bComponent;
    }
}

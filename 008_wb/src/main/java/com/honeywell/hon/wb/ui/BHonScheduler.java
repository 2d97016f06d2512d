/*
 * Workbench view for the three Hon schedule types that either redirects to the property sheet or
 * hosts a stock BScheduler bound to the schedule. On load it checks that the owning BACnet device
 * supports the enhancement, then builds the scheduler and, for IHonSchedule, marks the schedule as
 * viewed and reads it from the device. It then starts a periodic refresh ticket; stopped cancels
 * the ticket and clears the viewing flag. Scheduler modifications reach setModified through
 * doSetModifiedHandler, which filters them. Saving goes through the view binding and then to the
 * device, with the saving flag raised around both.
 */
package com.honeywell.hon.wb.ui;

import com.honeywell.hon.rt.device.BHonBacnetAwsDevice;
import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.schedule.IHonSchedule;
import com.honeywell.hon.wb.wbservice.BHonWbService;
import com.tridium.schedule.ui.BScheduler;

import java.util.Objects;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.view.BWbView;
import javax.baja.workbench.view.BWbViewBinding;

/**
 * Registered as the preferred agent for the three Hon schedule types, and needs the r and i
 * permissions.
 */
@NiagaraType(agent = @AgentOn( types = { "honBACnetUtilities:HonNumericSchedule",
    "honBACnetUtilities:HonEnumSchedule", "honBACnetUtilities:HonBooleanSchedule"},
    requiredPermissions =  "ri" , defaultAgent = AgentOn.Preference.PREFERRED))

@NiagaraActions({
  // The default argument is an event built with id 1 and no widget.
  @NiagaraAction(name = "setModifiedHandler", parameterType = "arg:WidgetEvent", defaultValue = "new BWidgetEvent(1,null)"),
  @NiagaraAction(name = "refreshTicketProc", flags = 20)
})
@SuppressWarnings( { "squid:S1168", "squid:S109","squid:S1192", "squid:S1118","java:S1192","java:S1172" })
public class BHonScheduler extends BWbView 
{
////////////////////////////////////////////////////////////////
// Event
////////////////////////////////////////////////////////////////

   /**
    This callback is invoked when value is modified per
    modifiedHandler method.
    This event is used to set the state of the dirty flag.
   @param event javax.baja.ui.WidgetEvent
    */
  public void setModifiedHandler(BWidgetEvent event) { invoke(setModifiedHandler, event, null); }
  public static final Action setModifiedHandler = newAction(0, new BWidgetEvent(1, null), null);

  public void refreshTicketProc() { invoke(refreshTicketProc, null, null); }
  public static final Action refreshTicketProc = newAction(20, null);
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonScheduler.class);
  private static final Logger logger = Logger.getLogger("honBACnetUtilities.ui");

  private BWeeklySchedule schedule;
  private BScheduler scheduler;
  private BWbViewBinding viewBinding;
  // Kept so a later load or stopped() can cancel the running ticket.
  Clock.Ticket refreshTicket = null;
  // Starts at 2, so the first two modified events are dropped: the count goes 2, 1, 0 and the
  // third event passes. It is only set here, so this happens once per view instance.
  private int modifiedSkipCount = 2;

////////////////////////////////////////////////////////////////
// implementations
////////////////////////////////////////////////////////////////
  @Override
  protected void doLoadValue(BObject bValue, Context  context) throws Exception {
    // A non-null value of another type is logged and ignored, leaving the content unchanged.
    if(Objects.nonNull(bValue) && !(bValue instanceof BWeeklySchedule))
    {
      String log="Called doLoadValue against a object of type ";
      log+=bValue.getTypeDisplayName(null);
      log+=" instead of a BWeeklySchedule";
      logger.warning(log);
      return;
    }
    schedule = (BWeeklySchedule) bValue;

    // The flag stays false for any other device type, including when no Hon device is found.
    BBacnetDevice bacnetDevice = BacnetHelper.findBacnetDevice(schedule);
    boolean flag = false;
    if(bacnetDevice instanceof BHonBacnetDevice)
    {
      flag = ((BHonBacnetDevice) bacnetDevice).isDeviceSupportedByClAxEnhancement();
    }
    else if(bacnetDevice instanceof BHonBacnetAwsDevice)
    {
      flag = ((BHonBacnetAwsDevice) bacnetDevice).isDeviceSupportedByClAxEnhancement();
    }

    // unsupported devices fall back to the property sheet
    if (!flag) {
      // Appends the property sheet view to the schedule's absolute ord and opens that link,
      // building no scheduler and no ticket.
      BHonWbService.hyperlink(BOrd.make(schedule.getAbsoluteOrd().toString() + "|view:workbench:PropertySheet"));

     return;
    }

    scheduler = new BScheduler();
    viewBinding = new BWbViewBinding();
    // The binding points at the schedule's handle ord; doSaveValue later saves through it.
    viewBinding.setOrd(schedule.getHandleOrd());
    scheduler.add("wbViewBinding", viewBinding);
    linkTo(scheduler, BScheduler.scheduleModified, setModifiedHandler);
    setContent(scheduler);

    // The default interval is 60000 ms (one minute); an IHonSchedule supplies its own interval
    // instead.
    BRelTime refreshInterval = BRelTime.make(60000L);
    if(schedule instanceof IHonSchedule){
      ((IHonSchedule) schedule).setViewing(BBoolean.TRUE);
      ((IHonSchedule) schedule).readFromDevice();
      refreshInterval = ((IHonSchedule) schedule).getRefreshInterval();
    }

    try {
      // Cancels the earlier ticket so repeated loads do not stack periodic refreshes.
      if (refreshTicket != null) {
        refreshTicket.cancel();
      }
      // Each interval, the clock invokes the refreshTicketProc action on this view.
      refreshTicket = Clock.schedulePeriodically(this, refreshInterval, refreshTicketProc, null);
    }
    catch (Exception e) {
    }
   
    // Clears the dirty state so that setting up the view does not count as a user edit.
    clearModified();
  }

  // Rebuilds the scheduler and binding the same way as doLoadValue, but without reading from the
  // device or starting a ticket; schedule must already be set.
  public void reloadView() {
    scheduler = new BScheduler();
    viewBinding = new BWbViewBinding();
    viewBinding.setOrd(schedule.getHandleOrd());
    scheduler.add("wbViewBinding", viewBinding);
    linkTo(scheduler, BScheduler.scheduleModified, setModifiedHandler);
    setContent(scheduler);
    clearModified();
  }

  public void stopped() {
    if (refreshTicket != null) {
      refreshTicket.cancel();
    }
    if (schedule instanceof IHonSchedule) {
      ((IHonSchedule) schedule).setViewing(BBoolean.FALSE);
    }
  }

  public void doRefreshTicketProc()
  {
    logger.finer("BHonScheduler: doRefreshTicketProc: isModified() = " + isModified());
    // Refreshing is skipped while there are unsaved edits, so a refresh never replaces them.
    if (isModified()) return;

    BWidgetShell shell = getShell();
    logger.finer("BHonScheduler: doRefreshTicketProc: shell is instanceof " + shell.getType());
    if (shell instanceof BWbShell)
    {
      // Clears the schedule reference and then invokes the Workbench shell's refresh command.
      schedule = null;
      ((BWbShell)shell).getRefreshCommand().invoke();
    }
  }

  public void doSetModifiedHandler(BWidgetEvent event, Context cx)
  {
    // Dropped events only lower the counter.
    if (modifiedSkipCount > 0)
    {
      modifiedSkipCount--;
      return;
    }
    if (event != null)
    {
      BWidget source = event.getWidget();
      // Events from a plugin whose modified state is locked are ignored.
      if (source instanceof BWbPlugin && ((BWbPlugin)source).isModifiedStateLocked())
      {
        return;
      }
    }
    if (isModifiedStateLocked())
    {
      return;
    }
    invoke(setModified, event, cx);
  }

  protected BObject doSaveValue(BObject bValue, Context cx) throws CannotSaveException, Exception  {

    // The saving flag is raised before the binding saves and is cleared once the device write
    // ends, also when the save fails.
    if (schedule instanceof IHonSchedule) {
      ((IHonSchedule) schedule).setSaving(BBoolean.TRUE);
    }
    try{
      // The binding saves first, so writeToDevice runs only after that save succeeds.
      viewBinding.save(cx);
      if(schedule instanceof IHonSchedule){
        ((IHonSchedule) schedule).writeToDevice();
      }
      // Returns the value it was given, unchanged.
      return bValue;
    }catch (CannotSaveException e){
      throw e;
    }finally{
      if(schedule instanceof IHonSchedule){
        ((IHonSchedule) schedule).setSaving(BBoolean.FALSE);
      }
    }
  }

}

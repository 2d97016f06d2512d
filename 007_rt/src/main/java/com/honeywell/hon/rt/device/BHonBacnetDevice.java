/*
 * Extends the stock BACnet device with ping throttling, a periodic restart check, EDE import
 * steps, a config reset, event buffer logging and a trend log work queue. started() schedules a
 * one-shot ping ticket and a periodic restart-check ticket, and stopped() cancels both along with
 * the trend log timer. Both the health-change path and the periodic restart check broadcast an
 * I-Am telegram, then run the alarm actions enabled in the network's options config. The iAmSent
 * and steadyState fields stop the health path from repeating. doImportFromEde disables the device
 * and notifies the import wizard, and doFinishImportFromEde restores the enabled state and
 * optionally uploads. putToQueue fills componentQueue, and a TrendLogTimer drains it through
 * getFromQueue under queueLock.
 */
package com.honeywell.hon.rt.device;

import com.honeywell.hon.rt.alarm.BHonBacnetAlarmDeviceExt;
import com.honeywell.hon.rt.helper.BHonNetworkOptionsConfig;
import com.honeywell.hon.rt.helper.BHonNotification;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.helper.TrendLogLinkHelper;
import com.honeywell.hon.rt.mixin.BTrendLogMixIn;
import com.honeywell.hon.rt.schedule.BHonBacnetScheduleExport;
import com.honeywell.hon.rt.schedule.BHonBooleanSchedule;
import com.honeywell.hon.rt.schedule.BHonEnumSchedule;
import com.honeywell.hon.rt.schedule.BHonNumericSchedule;
import com.honeywell.hon.rt.util.BDisplayNameUtil;
import com.honeywell.hon.rt.util.TrendLogTimer;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.BBacnetStack;
import com.tridium.bacnet.stack.server.BEventHandler;
import com.tridium.bacnet.stack.server.BHashedEventBuffer;
import com.tridium.util.ContextThread;

import java.net.InetAddress;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.AlarmSpaceConnection;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BIBacnetObjectContainer;
import javax.baja.bacnet.config.BBacnetDeviceObject;
import javax.baja.bacnet.datatypes.BBacnetDateTime;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetTimeStamp;
import javax.baja.bacnet.enums.BCharacterSetEncoding;
import javax.baja.bacnet.virtual.BBacnetVirtualGateway;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.driver.loadable.BDownloadParameters;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.driver.schedule.BScheduleDeviceExt;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.ByteArrayUtil;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;
import javax.baja.util.Queue;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualComponentSpace;
import javax.baja.virtual.VirtualCacheCallbacks;

/**
 * Each action declared here is handled by the matching do-method of this class, such as doPing for
 * "ping" and doCheckTimeOfDeviceRestart for "checkTimeOfDeviceRestart". Clock tickets and invoke
 * calls reach those methods through the action slots generated below.
 */
@NiagaraType
@NiagaraProperties({
        // importProcess is set true by doImportFromEde and set false again by
        // doFinishImportFromEde and by stopped().
        @NiagaraProperty(
                name = "importProcess",
                type = "boolean",
                defaultValue = "false",
                flags = 5
        ),
        @NiagaraProperty(
                name = "uploadAfterImport",
                type = "boolean",
                defaultValue = "true"
        ),
        @NiagaraProperty(
                name = "timeOfDeviceRestartFrequency",
                type = "BRelTime",
                defaultValue = "BRelTime.make(20000)"
        )
})
////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////
@NiagaraActions({
        // The ping action overrides the inherited one, so scheduled ping tickets and manual pings
        // both run the throttled doPing below.
        @NiagaraAction(
                name = "ping",
                flags = 2068
        ),
        @NiagaraAction(
                name = "pingBacnetDevice",
                flags = 2064
        ),
        @NiagaraAction(
                name = "getEventInfo",
                flags = 2064
        ),
        @NiagaraAction(
                name = "importFromEde",
                flags = 2064
        ),
        @NiagaraAction(
                name = "resetConfig",
                flags = 2176
        ),
        @NiagaraAction(
                name = "dumpBuffers",
                flags = 2052
        ),
        @NiagaraAction(
                name = "finishImportFromEde",
                flags = 2068
        ),
        @NiagaraAction(
                name = "upload",
                parameterType = "uploadParams:UploadParameters",
                defaultValue = "new BUploadParameters()",
                flags = 2052
        ),
        @NiagaraAction(
                name = "download",
                parameterType = "downloadParams:DownloadParameters",
                defaultValue = "new BDownloadParameters()",
                flags = 2052
        ),
        @NiagaraAction(
                name = "checkTimeOfDeviceRestart",
                flags = 2052
        ),
        @NiagaraAction(
                name = "updateDisplayName",
                parameterType = "displayNameParams:DisplayNameUtil",
                defaultValue = "new BDisplayNameUtil()",
                flags = 2308
        )

})

/**
 * Niagara class which extends BBacnetDevice.
 * 
 */
public class BHonBacnetDevice extends BBacnetDevice
        implements BIBacnetObjectContainer
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "importProcess"

  /**
   * Slot for the {@code importProcess} property.
   * @see #getImportProcess
   * @see #setImportProcess
   */
  public static final Property importProcess = newProperty(5, false, null);
  
  /**
   * Get the {@code importProcess} property.
   * @see #importProcess
   */
  public boolean getImportProcess() { return getBoolean(importProcess); }
  
  /**
   * Set the {@code importProcess} property.
   * @see #importProcess
   */
  public void setImportProcess(boolean v) { setBoolean(importProcess, v, null); }

  //endregion Property "importProcess"

  //region Property "uploadAfterImport"

  /**
   * Slot for the {@code uploadAfterImport} property.
   * @see #getUploadAfterImport
   * @see #setUploadAfterImport
   */
  public static final Property uploadAfterImport = newProperty(0, true, null);
  
  /**
   * Get the {@code uploadAfterImport} property.
   * @see #uploadAfterImport
   */
  public boolean getUploadAfterImport() { return getBoolean(uploadAfterImport); }
  
  /**
   * Set the {@code uploadAfterImport} property.
   * @see #uploadAfterImport
   */
  public void setUploadAfterImport(boolean v) { setBoolean(uploadAfterImport, v, null); }

  //endregion Property "uploadAfterImport"

  //region Property "timeOfDeviceRestartFrequency"

  /**
   * Slot for the {@code timeOfDeviceRestartFrequency} property.
   * @see #getTimeOfDeviceRestartFrequency
   * @see #setTimeOfDeviceRestartFrequency
   */
  public static final Property timeOfDeviceRestartFrequency = newProperty(0, BRelTime.make(20000), null);
  
  /**
   * Get the {@code timeOfDeviceRestartFrequency} property.
   * @see #timeOfDeviceRestartFrequency
   */
  public BRelTime getTimeOfDeviceRestartFrequency() { return (BRelTime)get(timeOfDeviceRestartFrequency); }
  
  /**
   * Set the {@code timeOfDeviceRestartFrequency} property.
   * @see #timeOfDeviceRestartFrequency
   */
  public void setTimeOfDeviceRestartFrequency(BRelTime v) { set(timeOfDeviceRestartFrequency, v, null); }

  //endregion Property "timeOfDeviceRestartFrequency"

  //region Action "ping"

  /**
   * Slot for the {@code ping} action.
   * @see #ping()
   */
  public static final Action ping = newAction(2068, null);
  
  /**
   * Invoke the {@code ping} action.
   * @see #ping
   */
  @Override
  public void ping() { invoke(ping, null, null); }
  
  //endregion Action "ping"

  //region Action "pingBacnetDevice"

  /**
   * Slot for the {@code pingBacnetDevice} action.
   * @see #pingBacnetDevice()
   */
  public static final Action pingBacnetDevice = newAction(2064, null);
  
  /**
   * Invoke the {@code pingBacnetDevice} action.
   * @see #pingBacnetDevice
   */
  public void pingBacnetDevice() { invoke(pingBacnetDevice, null, null); }
  
  //endregion Action "pingBacnetDevice"

  //region Action "getEventInfo"

  /**
   * Slot for the {@code getEventInfo} action.
   * @see #getEventInfo()
   */
  public static final Action getEventInfo = newAction(2064, null);
  
  /**
   * Invoke the {@code getEventInfo} action.
   * @see #getEventInfo
   */
  public void getEventInfo() { invoke(getEventInfo, null, null); }
  
  //endregion Action "getEventInfo"

  //region Action "importFromEde"

  /**
   * Slot for the {@code importFromEde} action.
   * @see #importFromEde()
   */
  public static final Action importFromEde = newAction(2064, null);
  
  /**
   * Invoke the {@code importFromEde} action.
   * @see #importFromEde
   */
  public void importFromEde() { invoke(importFromEde, null, null); }
  
  //endregion Action "importFromEde"

  //region Action "resetConfig"

  /**
   * Slot for the {@code resetConfig} action.
   * @see #resetConfig()
   */
  public static final Action resetConfig = newAction(2176, null);
  
  /**
   * Invoke the {@code resetConfig} action.
   * @see #resetConfig
   */
  public void resetConfig() { invoke(resetConfig, null, null); }
  
  //endregion Action "resetConfig"

  //region Action "dumpBuffers"

  /**
   * Slot for the {@code dumpBuffers} action.
   * @see #dumpBuffers()
   */
  public static final Action dumpBuffers = newAction(2052, null);
  
  /**
   * Invoke the {@code dumpBuffers} action.
   * @see #dumpBuffers
   */
  public void dumpBuffers() { invoke(dumpBuffers, null, null); }
  
  //endregion Action "dumpBuffers"

  //region Action "finishImportFromEde"

  /**
   * Slot for the {@code finishImportFromEde} action.
   * @see #finishImportFromEde()
   */
  public static final Action finishImportFromEde = newAction(2068, null);
  
  /**
   * Invoke the {@code finishImportFromEde} action.
   * @see #finishImportFromEde
   */
  public void finishImportFromEde() { invoke(finishImportFromEde, null, null); }
  
  //endregion Action "finishImportFromEde"

  //region Action "upload"

  /**
   * Slot for the {@code upload} action.
   * @see #upload(BUploadParameters uploadParams)
   */
  public static final Action upload = newAction(2052, new BUploadParameters(), null);
  
  /**
   * Invoke the {@code upload} action.
   * @see #upload
   */
  public void upload(BUploadParameters uploadParams) { invoke(upload, uploadParams, null); }
  
  //endregion Action "upload"

  //region Action "download"

  /**
   * Slot for the {@code download} action.
   * @see #download(BDownloadParameters downloadParams)
   */
  public static final Action download = newAction(2052, new BDownloadParameters(), null);
  
  /**
   * Invoke the {@code download} action.
   * @see #download
   */
  public void download(BDownloadParameters downloadParams) { invoke(download, downloadParams, null); }
  
  //endregion Action "download"

  //region Action "checkTimeOfDeviceRestart"

  /**
   * Slot for the {@code checkTimeOfDeviceRestart} action.
   * @see #checkTimeOfDeviceRestart()
   */
  public static final Action checkTimeOfDeviceRestart = newAction(2052, null);
  
  /**
   * Invoke the {@code checkTimeOfDeviceRestart} action.
   * @see #checkTimeOfDeviceRestart
   */
  public void checkTimeOfDeviceRestart() { invoke(checkTimeOfDeviceRestart, null, null); }
  
  //endregion Action "checkTimeOfDeviceRestart"

  //region Action "updateDisplayName"

  /**
   * Slot for the {@code updateDisplayName} action.
   * @see #updateDisplayName(BDisplayNameUtil displayNameParams)
   */
  public static final Action updateDisplayName = newAction(2308, new BDisplayNameUtil(), null);
  
  /**
   * Invoke the {@code updateDisplayName} action.
   * @see #updateDisplayName
   */
  public void updateDisplayName(BDisplayNameUtil displayNameParams) { invoke(updateDisplayName, displayNameParams, null); }
  
  //endregion Action "updateDisplayName"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetDevice.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  // cached virtual objects
  private BBacnetVirtualObject[] virtualObjects = null;
  // Time the virtualObjects array was last filled; getVirtualObjects compares it to the cache life
  // to decide whether to rebuild.
  private BAbsTime virtualObjectsCacheTime = BAbsTime.now();

  /*
   *TrendLogLink
   */

  private TrendLogLinkHelper trendLogLinkHelper = new TrendLogLinkHelper();
  // Guards componentQueue and trendLogTimer together, because putToQueue, getFromQueue and
  // stopped() all read and replace the timer.
  private Object queueLock = new Object();
  // Holds trend log components until the TrendLogTimer drains them one at a time through
  // getFromQueue.
  private Queue componentQueue = new Queue();
  // Created by stationStarted or lazily by putToQueue. Cancelled and nulled when getFromQueue
  // finds the queue empty, or when the device stops.
  private Timer trendLogTimer = null;
  private static final Logger trendLogLogger = Logger.getLogger("honBACnetUtilities.TrendLogLink");

  /**
   * Logger
   */
  public static final Logger _myLog = Logger.getLogger("honBACnetUtilities.bacnet");

  // True once an I-Am has been sent after health turned good. Disabling the device and pingFail
  // clear it, so the next recovery sends again.
  private boolean iAmSent;
  // Set by started() when the station is already at steady state, or by atSteadyState(). Health
  // changes send no I-Am until it is true.
  private boolean steadyState = false;
  private boolean resetInProgress = false;
  // Clock ticks of the last ping that passed the frequency check in doPing; starts at zero so the
  // first check passes.
  private long lastPingTicks = 0;
  // One-shot ticket for the next ping. doPing cancels and replaces it after each real ping.
  private Clock.Ticket pingTicket = null;
  // Periodic ticket that invokes checkTimeOfDeviceRestart. It is replaced whenever the frequency
  // changes or a pending change is applied.
  private Clock.Ticket restartTicket = null;
  // Local device object id seen on the previous restart check; a change of it triggers an I-Am.
  private BBacnetObjectIdentifier lastLocalObjectId = null;
  // Stops doPing and doPingBacnetDevice from re-entering while a ping runs; both reset it in
  // finally blocks.
  private boolean pingInProgress = false;
  // Enabled state to restore in doFinishImportFromEde.
  private boolean enabledBeforeImport = false;
  // Last restart value decoded from the device; a different value, or the first value, counts as a
  // restart.
  private BBacnetDateTime timeOfDeviceRestart = null;
  // Consecutive read failures in readTimeOfDeviceRestart; this count decides whether the periodic
  // ticket is cancelled.
  private int  readRestartFailures;
  // Count of failed BBacnetDateTime decodes. Only the first five are logged, until started() or a
  // pending-change reschedule resets it.
  private int encodeDateTimeFailures;
  // Same log cap as the field above, for the BBacnetTimeStamp fallback decode.
  private int encodeTimeStampFailures;
  // Set when changed() fires while the device is not running or is down. It is applied by the next
  // change seen while running and up.
  private boolean restartFrequencyChanged = false;


  // Static, so every instance of this class shares it, and restart checks of all such devices run
  // one at a time.
  public static final Object lock = new Object();
  // Name of a dynamic boolean added to the network. It marks that the default ping frequency has
  // been adjusted, so the adjustment happens once per network, not once per device.
  public static final String PROPERTY_SET_DEFAULT_PING_FREQUENCY_DONE = "setDefaultPingFrequencyDone";
  // Replacement ping frequency, in seconds, applied when the monitor still has the Niagara default
  // below.
  public static final int DEFAULT_PING_FREQUENCY_SEC = 20;
  // Niagara default ping frequency in minutes; only a monitor at exactly this value is changed.
  public static final int DEFAULT_NIAGARA_PING_FREQUENCY_MIN = 5;

  /**
   * No-arg constructor.
   */
  public BHonBacnetDevice() {
    // Only when the station is already at steady state, such as a device added at runtime rather
    // than loaded at boot, is the character set forced to UCS-2. The lowest flag bit of the
    // characterSet slot is also cleared in that case.
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: BHonBacnetDevice ");
      }
      if (Sys.atSteadyState()) {
        setCharacterSet(BCharacterSetEncoding.iso10646_UCS2);
        setFlags(getSlot("characterSet"), getFlags(getSlot("characterSet")) & ~1);
      }
    } catch (RuntimeException e) {
      throw e;
    }
  }

  // Custom setup runs before super.started(). If scheduling the ping ticket or the restart ticket
  // throws, the exception propagates and the base start is not reached.
  @Override
  public void started()
          throws Exception {
    try {
      _myLog.info("BHonBacnetDevice: started: ");
      // Paired with disableTrendLogMixIn in stopped(), so the mixin is enabled again on every
      // start.
      enableTrendLogMixIn();
      // Only for a device started after the station reached steady state: the alarm extension is
      // replaced when it is not the custom alarm type, and steadyState is set at once instead of
      // waiting for atSteadyState().
      if (Sys.atSteadyState()) {
        if (_myLog.isLoggable(Level.FINER)) {
          _myLog.finer("BHonBacnetDevice: started: This is the first start");
        }

        /*alarm device ext*/
        try {
          // Other code casts getAlarms() to BHonBacnetAlarmDeviceExt, so this replacement is what
          // lets getAlarmDeviceExt succeed for devices started here.
          if (!(getAlarms().getType().is(BHonBacnetAlarmDeviceExt.TYPE))) {
            if (_myLog.isLoggable(Level.FINER)) {
              _myLog.finer("BHonBacnetDevice: BHonBacnetDevice: Alarms() is not instance of  BHonBacnetAlarmDeviceExt");
            }
            setAlarms(new BHonBacnetAlarmDeviceExt());
          }

        } catch (Exception e) {
          _myLog.log(Level.SEVERE, "Unable to get Hon Bacnet Alarm device ext\n" + e);
        }

        steadyState = true;
      }

      /*ping monitor*/
      try {
        // The first device to start on a network adds the marker as false. It then lowers a
        // 5-minute ping frequency to 20 seconds and sets the marker true. Later devices see true
        // and keep their own frequency, even if it is 5 minutes.
        BValue pingAttribute =
                ((BBacnetNetwork) getNetwork()).get(PROPERTY_SET_DEFAULT_PING_FREQUENCY_DONE);
        if (pingAttribute == null) {
          ((BBacnetNetwork) getNetwork()).add(PROPERTY_SET_DEFAULT_PING_FREQUENCY_DONE,
                  BBoolean.make(false),
                  4);
          pingAttribute = ((BBacnetNetwork) getNetwork()).get(
                  PROPERTY_SET_DEFAULT_PING_FREQUENCY_DONE);
        }
        // A monitor set to any value other than exactly 5 minutes is left as it is, but the marker
        // is still set true.
        if (!((BBoolean) pingAttribute).getBoolean()) {
          if (getMonitor().getPingFrequency().equals(
                  BRelTime.makeMinutes(DEFAULT_NIAGARA_PING_FREQUENCY_MIN))) {
            getMonitor().setPingFrequency(BRelTime.makeSeconds(DEFAULT_PING_FREQUENCY_SEC));
          }
          ((BBacnetNetwork) getNetwork()).set(PROPERTY_SET_DEFAULT_PING_FREQUENCY_DONE,
                  BBoolean.make(true));
        }

      } catch (Exception e) {
        _myLog.log(Level.SEVERE, "Unable to set default ping frequency\n" + e);
      }

      // Schedules a one-shot ticket, not a periodic one; doPing schedules the next after each real
      // ping, which keeps the cycle going.
      try {
        if (getMonitor().getPingEnabled()) {
          pingTicket = Clock.schedule(this, getMonitor().getPingFrequency(), ping, null);
        }
      } catch (Exception e) {
        throw e;
      }

      /*Network options config*/
      try {
        // Adds the options config that checkNetworkOptions reads, once per network; later devices
        // find it and skip.
        if (((BBacnetNetwork) getNetwork()).get("hon_Options_Config") == null) {
          ((BBacnetNetwork) getNetwork()).add("hon_Options_Config",
                  new BHonNetworkOptionsConfig(),
                  4);
        }
      } catch (Exception e) {
        _myLog.log(Level.SEVERE, "Unable to get  options config\n" + e);
      }

      encodeTimeStampFailures = 0;
      encodeDateTimeFailures = 0;
      // Counters restart on every start. The restart check then runs periodically at
      // timeOfDeviceRestartFrequency, which defaults to 20000 ms, that is 20 seconds.
      readRestartFailures = 0;

      /*Start time of device restart*/
      restartTicket = Clock.schedulePeriodically(this,
              getTimeOfDeviceRestartFrequency(),
              checkTimeOfDeviceRestart,
              null);

    } catch (Exception e) {
      throw e;
    }
    // Base start runs last, after the ping and restart tickets are in place.
    super.started();
  }

  @Override
  public void descendantsStarted() {
    try {
      // Base start of descendants runs first; the log then shows whether COV subscriptions can be
      // added and their maximum.
      super.descendantsStarted();
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: descendantsStarted: " + toDebugString()
                + " COV=" + canAddCov()
                + " No=" + getMaxCovSubscriptions());
      }
    } catch (RuntimeException e) {
      throw e;
    }
  }

  // Called when the station reaches steady state. It unlocks health-triggered I-Ams, records the
  // enabled state, and pings at once without the frequency check in doPing.
  public void atSteadyState() {
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: atSteadyState:");
      }
    } catch (RuntimeException e) {
      throw e;
    }
    steadyState = true;
    enabledBeforeImport = getEnabled();
    doPingBacnetDevice();
  }

  @Override
  public void stopped()
          throws Exception {
    try {
      // Clearing the flag here does not restore the enabled state saved for the import; only
      // doFinishImportFromEde does that.
      setImportProcess(false);
      disableTrendLogMixIn();
    } catch (Exception e) {
      throw e;
    }
    try {
      // Both tickets are cancelled and nulled, so no ping or restart check fires after the device
      // stops.
      if (pingTicket != null) {
        pingTicket.cancel();
        pingTicket = null;
      }
    } catch (Exception e) {
      throw e;
    }

    try {
      if (restartTicket != null) {
        restartTicket.cancel();
        restartTicket = null;
      }
    } catch (Exception e) {
      throw e;
    }
    
    try {
      // Taken under queueLock so a concurrent putToQueue or getFromQueue cannot restart or read
      // the timer while it is being cancelled.
      synchronized (queueLock) {
        if (trendLogTimer != null) {
          trendLogTimer.cancel();
          trendLogTimer = null;
        }
      }
    } catch (Exception e) {
      throw e;
    }
    
    // Base stop runs after all of this class's timers are gone.
    super.stopped();
  }

  @Override
  public void changed(Property property, Context context) {
    // This block runs for every property change, not only for the frequency. While the device is
    // stopped or down, any change marks a pending reschedule. The first change seen while running
    // and up resets the three failure counters and schedules a new periodic restart ticket.
    try {
      if (isRunning() && !isDown()) {
        try {
          // Example: the frequency is changed while the device is down, so the flag is set. Later
          // a health change arrives while it is up; the counters go to zero, the ticket is
          // rescheduled, and the flag is cleared.
          if (restartFrequencyChanged) {
            encodeTimeStampFailures = 0;
            encodeDateTimeFailures = 0;
            readRestartFailures = 0;
            restartTicket.cancel();
            restartTicket = Clock.schedulePeriodically(this,
                    getTimeOfDeviceRestartFrequency(),
                    checkTimeOfDeviceRestart,
                    null);
            restartFrequencyChanged = false;
          }

        } catch (RuntimeException e) {
          throw e;
        }

      } else {
        try {
          restartFrequencyChanged = true;
        } catch (RuntimeException e) {
          throw e;
        }

      }
    } catch (RuntimeException e) {
      throw e;
    }

    // The property-specific handling below only applies to a running device; the deferred
    // reschedule above was already recorded.
    if (!isRunning()) {
      return;
    }

    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: changed: " + property.toString());
      }
    } catch (RuntimeException e) {
      throw e;
    }

    // Re-enabling pings through the throttled doPing. Disabling clears iAmSent so the next
    // recovery announces again.
    if (property.equals(enabled)) {
      try {
        if (getEnabled()) {
          doPing();
        } else {
          iAmSent = false;
        }
      } catch (RuntimeException e) {
        throw e;
      }

    } else if (property.equals(health)) {
      // An I-Am goes out only on a health change to a good state, when none has been sent since
      // the last failure or disable, and only after steadyState is set. The network option checks
      // then follow.
      try {
        if (getHealth().inFailure()) {
          return;
        }
        if (iAmSent) {
          return;
        }
        if (!steadyState) {
          return;
        }
        try {
          if (_myLog.isLoggable(Level.FINER)) {
            _myLog.finer("BHonBacnetDevice: changed: health is ok");
          }
        } catch (RuntimeException e) {
          throw e;
        }

        sendIAmTelegram();
        checkNetworkOptions();

        // Set after sending, so further healthy changes skip until pingFail or a disable clears
        // it.
        iAmSent = true;

      } catch (RuntimeException e) {
        throw e;
      }
    } else if (property.equals(timeOfDeviceRestartFrequency)) {
      // A direct frequency change replaces the periodic ticket. When a deferred change was just
      // applied above, this reschedules a second time with the same frequency.
      try {
        restartTicket.cancel();
        restartTicket = Clock.schedulePeriodically(this,
                getTimeOfDeviceRestartFrequency(),
                checkTimeOfDeviceRestart,
                null);
      } catch (RuntimeException e) {
        throw e;
      }
    }
  }

  /* Read all schedules from the device and update attributes */
  private void scheduleReadFromDevice() {
    // Only runs when the device is operational. It walks the dynamic children of the schedule
    // extension and calls readFromDevice on each of the three custom schedule types; other
    // children are skipped. Any exception is logged, not thrown.
    _myLog.info("BHonBacnetDevice: schedulesReadFromDevice");
    if (isOperational()) {
      try {
        BScheduleDeviceExt scheduleDeviceExt = getSchedules();
        Property[] children = scheduleDeviceExt.getDynamicPropertiesArray();
        try {
          if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
              if (scheduleDeviceExt.get(children[i]) instanceof BHonBooleanSchedule) {
                ((BHonBooleanSchedule) scheduleDeviceExt.get(children[i])).readFromDevice();

              } else if (scheduleDeviceExt.get(children[i]) instanceof BHonEnumSchedule) {
                ((BHonEnumSchedule) scheduleDeviceExt.get(children[i])).readFromDevice();

              } else if (scheduleDeviceExt.get(children[i]) instanceof BHonNumericSchedule) {
                ((BHonNumericSchedule) scheduleDeviceExt.get(children[i])).readFromDevice();
              }
            }
          }
        } catch (Exception e) {
          throw e;
        }
      } catch (Exception e) {
        _myLog.log(Level.SEVERE, "Unable to get  Schedule device ext\n" + e);
      }

    }
  }

  // Runs each alarm action enabled in the network's options config. It does nothing before steady
  // state or when the config has not been added. Both actions go through getAlarmDeviceExt, so the
  // alarm extension must be the custom type.
  private void checkNetworkOptions() {
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: checkNetworkOptions: "
                + "registered as a recipient? "
                + "getEventInformation after reconnect?");
      }
    } catch (RuntimeException e) {
      throw e;
    }
    if (Sys.atSteadyState()) {
      BHonNetworkOptionsConfig options =
              (BHonNetworkOptionsConfig) ((BBacnetNetwork) getNetwork()).get("hon_Options_Config");
      try {
        if (options == null) {
          return;
        }
        try {
          if (options.getCheckRecipentsList()) {
            getAlarmDeviceExt().checkRecipientsList();
          }
        } catch (RuntimeException e) {
          throw e;
        }
        try {
          if (options.getGetEventInformation()) {
            getAlarmDeviceExt().getEventInformation();
          }
        } catch (RuntimeException e) {
          throw e;
        }
      } catch (RuntimeException e) {
        throw e;
      }
    }
  }

  // Skips the upload when either of the two lowest status bits is set. Otherwise it pings first
  // and uploads only if the status is valid afterwards; protocolServicesSupported is read before
  // the base upload.
  @Override
  public void doUpload(BUploadParameters uploadParams, Context ctx)
          throws Exception {
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: doUpload: uploadParams = " + uploadParams + "; ctx = " + ctx);
      }
    } catch (Exception e) {
      throw e;
    }
    BStatus status = getStatus();
    try {
      // Same two-bit mask that doPing and doPingBacnetDevice use to skip work.
      if ((status.getBits() & 3) != 0) {
        return;
      }
    } catch (Exception e) {
      throw e;
    }
    // doPing may skip the real ping because of its frequency check, so the validity test below can
    // rest on the status from an earlier ping.
    doPing();
    try {
      if (!getStatus().isValid()) {
        return;
      }
    } catch (Exception e) {
      throw e;
    }
    BBacnetDeviceObject dev = getDeviceObject();
    try {
      // Read before the base upload so that the supported-services value is current when the
      // upload runs.
      dev.readProperty(BBacnetDeviceObject.protocolServicesSupported);
      super.doUpload(uploadParams, ctx);
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: doUpload: EXIT " + toDebugString());
      }
    } catch (Exception e) {
      throw e;
    }
  }

  @Override
  public void doDownload(BDownloadParameters downloadParams, Context ctx)
          throws Exception {
    // Passes straight to the base download; defined so the download action slot of this class
    // reaches it.
    super.doDownload(downloadParams, ctx);
  }

  //////////////////////////////Add on Actions ////////////////////////////////////

  /* Get the Alarm device ext */
  public BHonBacnetAlarmDeviceExt getAlarmDeviceExt() {
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: getAlarmDeviceExt");
      }
    } catch (RuntimeException e) {
      throw e;
    }
    // The cast only succeeds when started() or other code has put a BHonBacnetAlarmDeviceExt in
    // the alarms slot; any other extension type throws ClassCastException.
    return (BHonBacnetAlarmDeviceExt) getAlarms();
  }

  /* Override the ping */
  @Override
  public void doPing() {
    // Returns quietly before steady state or when the device is not running, so early ping tickets
    // do nothing.
    try {
      if (!isRunning() || !Sys.atSteadyState()) {
        return;
      }
      try {
        if (_myLog.isLoggable(Level.FINER)) {
          _myLog.finer("BHonBacnetDevice: doPing() " + getName() + "; pingInProgress = " + pingInProgress);
        }
      } catch (Exception e) {
        throw e;
      }
      // A ping already in progress makes this call a no-op; every return inside the inner try
      // still clears the flag through the finally block.
      if (!pingInProgress) {
        BStatus status = getStatus();
        try {
          if ((status.getBits() & 3) != 0) {
            return;
          }
        } catch (Exception e) {
          throw e;
        }
        try {
          pingInProgress = true;
          BPingMonitor monitor = getMonitor();
          try {
            if (!monitor.getPingEnabled()) {
              return;
            }
          } catch (Exception e) {
            throw e;
          }

          // A bad address is reported as a ping failure, which also clears iAmSent through
          // pingFail.
          if (!isAddressValid()) {
            checkAddress();
            pingFail("Invalid Address");
            return;
          }

          // Frequency check: with status disabled or valid, a ping only happens when more than the
          // ping frequency has passed since the last one. Any other status pings on every call.
          // Example: frequency 20000 ms, last ping at tick 100000. A call at 115000 gives 15000,
          // not above 20000, so it skips; a call at 121000 pings and stores 121000.
          boolean shouldPing = false;
          long freq = monitor.getPingFrequency().getMillis();

          try {
            if (status.isDisabled() || status.isValid()) {
              long now = Clock.ticks();
              if (now - lastPingTicks > freq) {
                shouldPing = true;
                lastPingTicks = now;
              }
            } else {
              shouldPing = true;
            }
          } catch (Exception e) {
            throw e;
          }

          try {
            if (!shouldPing) {
              return;
            }
          } catch (Exception e) {
            throw e;
          }

          try {
            // Cancels the pending ticket so only one ping ticket is outstanding after the
            // reschedule below.
            if (pingTicket != null) {
              pingTicket.cancel();
            }
          } catch (Exception e) {
            throw e;
          }

          // After the base ping, the next one-shot ticket is set at the same frequency. A throw
          // here is caught below and reported as a ping failure.
          super.doPing();
          pingTicket = Clock.schedule(this, BRelTime.make(freq), ping, null);
        } catch (Exception e) {
          pingFail("");
          _myLog.log(Level.SEVERE, "Unable to do ping !!\n" + e);
        } finally {
          pingInProgress = false;
        }
      }
    } catch (Exception e) {
      throw e;
    }

  }

  /* Ping the device without the ping frequency check */
  public void doPingBacnetDevice() {
    // Pings at once with no frequency check and no ticket rescheduling; used by atSteadyState and
    // the pingBacnetDevice action. When either of the two lowest status bits is set, or the status
    // is disabled, it reports a ping failure instead.
    try {
      try {
        if (_myLog.isLoggable(Level.FINER)) {
          _myLog.finer("BHonBacnetAwsDevice: doPingBacnetDevice()");
        }
      } catch (Exception e) {
        throw e;
      }
      if (!pingInProgress) {
        BStatus status = getStatus();
        try {
          if (((status.getBits() & 3) != 0) || (status.isDisabled())) {
            try {
              pingFail("");
            } catch (Exception e) {
              throw e;
            }
            return;
          }
        } catch (Exception e) {
          throw e;
        }

        try {
          pingInProgress = true;
          try {
            if (!isAddressValid()) {
              checkAddress();
              pingFail("Invalid Address");
              return;
            }
          } catch (Exception e) {
            throw e;
          }

          // A throw from the base ping is turned into pingFail and a log entry; pingInProgress is
          // still cleared.
          super.doPing();
        } catch (Exception e) {
          pingFail("");
          _myLog.log(Level.SEVERE, "Unable to do PingBacnetDevice !!\n" + e);

        } finally {
          pingInProgress = false;
        }
      }
    } catch (Exception e) {
      throw e;
    }

  }

  @Override
  public void pingOk() {
    super.pingOk();
  }

  /*update the iAmSent when ping is failed*/
  @Override
  public void pingFail(String reason) {
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: pingFail");
      }
    } catch (RuntimeException e) {
      throw e;
    }
    // Cleared before the base failure handling, so the health change that follows a later recovery
    // sends a new I-Am.
    iAmSent = false;
    super.pingFail(reason);
  }

  /* Get the device object */
  private BBacnetDeviceObject getDeviceObject() {
    return getConfig().getDeviceObject();
  }


  /*Read Event information*/
  public void doGetEventInfo() {
    // Asks the alarm extension for event information, but only while the device is operational.
    try {
      try {
        if (_myLog.isLoggable(Level.FINER)) {
          _myLog.finer("BHonBacnetDevice: doGetEventInfo:");
        }
      } catch (RuntimeException e) {
        throw e;
      }
      try {
        if (isOperational()) {
          getAlarmDeviceExt().getEventInformation();
        }
      } catch (RuntimeException e) {
        throw e;
      }
    } catch (RuntimeException e) {
      throw e;
    }
  }

  // Reads property 524 of this device's object through the stack client and decodes it. A null
  // reply returns null without touching any counter. A successful read resets the read failure
  // count. Decoding tries BBacnetDateTime first, then a BBacnetTimeStamp whose date-time is
  // returned. When both fail, the result is null.
  private BBacnetDateTime readTimeOfDeviceRestart() {
    byte[] encoded;
    try {
      encoded = ((BBacnetStack) BBacnetNetwork.bacnet().getBacnetComm()).getClient()
              .readProperty(getAddress(), getObjectId(), 524);
      if (encoded == null) {
        _myLog.finer("BHonBacnetDevice "
                + getName()
                + "}: getTimeOfDeviceRestart: encoded = null");
        return null;
      }
      readRestartFailures = 0;
    } catch (Exception e) {
      try {
        // Read failures are counted until a read succeeds; started() and the pending-change branch
        // of changed() also set them back to zero. Failures one to five in a row are logged with
        // their count. The sixth cancels the periodic ticket, so checks stop until one of those
        // resets schedules a new one.
        if (readRestartFailures < 5) {
          _myLog.log(Level.SEVERE, "BHonBacnetDevice "
                  + getName()
                  + " : getTimeOfDeviceRestart: Unable to readProperty TIME_OF_DEVICE_RESTART {0} "
                  + "Tries count " + (readRestartFailures + 1), new Object[] { e });
          readRestartFailures++;
        } else {
          restartTicket.cancel();
        }
      } catch (Exception ex) {
        throw ex;
      }
      return null;
    }

    // Hex dump of the raw reply, only at FINEST.
    try {
      if (_myLog.isLoggable(Level.FINEST)) {
        _myLog.log(Level.FINEST,
                getName()
                        + ": getTimeOfDeviceRestart: encoded {0}:[{1}]",
                new Object[] { encoded.length, ByteArrayUtil.toHexString(encoded) });
      }
    } catch (Exception ex) {
      throw ex;
    }

    try {
      // Decoding into a fresh instance each call, so no state carries over from the previous read.
      BBacnetDateTime value = new BBacnetDateTime();
      return (BBacnetDateTime) AsnUtil.fromAsn(encoded, value);
    } catch (Exception dt) {
      /* Decoding TIME_OF_DEVICE_RESTART to BBacnetDateTime failed,
      try decoding to BBacnetTimeStamp. If that fails return null */
      try {
        // Stops logging after five failures. Example: on the sixth failure the counter stays at 5
        // and nothing is logged, but the timestamp fallback still runs.
        if (encodeDateTimeFailures < 5) {
          _myLog.log(Level.SEVERE, "BHonBacnetDevice "
                  + getName()
                  + " : getTimeOfDeviceRestart: enocoding TIME_OF_DEVICE_RESTART "
                  + "to BBacnetDateTime failed {0}", new Object[] { dt });
          encodeDateTimeFailures++;
        }
      } catch (Exception ex) {
        throw ex;
      }

      try {
        // Fallback decode; its failures are capped in logging the same way by their own counter.
        BBacnetTimeStamp value = new BBacnetTimeStamp();
        BBacnetTimeStamp timeStamp = (BBacnetTimeStamp) AsnUtil.fromAsn(encoded, value);
        BBacnetDateTime dateTime = timeStamp.getDateTime();
        return dateTime;
      } catch (Exception ts) {
        try {
          if (encodeTimeStampFailures < 5) {
            _myLog.log(Level.SEVERE, "BHonBacnetDevice "
                    + getName()
                    + " : getTimeOfDeviceRestart: enocoding TIME_OF_DEVICE_RESTART "
                    + "to BBacnetTimeStamp failed {0}", new Object[] { ts });
            encodeTimeStampFailures++;
          }
        } catch (Exception ex) {
          throw ex;
        }
        return null;
      }
    }
  }

  // Runs from the periodic ticket under the shared static lock, and only while the device status
  // is valid. A new restart value triggers an I-Am and the option checks, and so does a new local
  // device object id. When both change in one run, only one I-Am is sent.
  public void doCheckTimeOfDeviceRestart() {
    synchronized (lock) {
      try {
        if (!getStatus().isValid()) {
          return;
        }
      } catch (Exception e) {
        throw e;
      }
      boolean restartChanged = false;
      BBacnetDateTime bacnetdatetime;
      bacnetdatetime = readTimeOfDeviceRestart();
      try {
        // A first successful read always counts as a restart, because timeOfDeviceRestart starts
        // null. Example: first run reads a value, sends an I-Am, records it; a later run with the
        // same value sends nothing.
        if (bacnetdatetime != null && (timeOfDeviceRestart == null
                || bacnetdatetime.compareTo(timeOfDeviceRestart) != 0)) {
          try {
            if (_myLog.isLoggable(Level.FINER)) {
              _myLog.finer("BHonBacnetDevice "
                      + getName()
                      + "}: doCheckTimeOfDeviceRestart "
                      + "the timeOfDeviceStart was updated: "
                      + bacnetdatetime);
            }
          } catch (Exception e) {
            throw e;
          }
          timeOfDeviceRestart = bacnetdatetime;
          sendIAmTelegram();
          checkNetworkOptions();
          restartChanged = true;
        }
      } catch (Exception e) {
        throw e;
      }
      /* compare current local device object to last one */
      try {
        // On the first run lastLocalObjectId is null, so the id is stored. If the restart branch
        // already sent an I-Am, it returns; otherwise it sends one. So the first valid check sends
        // exactly one I-Am whether or not the read succeeded.
        BBacnetObjectIdentifier instance =
                ((BBacnetNetwork) getNetwork()).getLocalDevice().getObjectId();
        try {
          // Returns when the local device object id is unchanged. Exceptions in this part are
          // logged.
          if (lastLocalObjectId != null && lastLocalObjectId.equals(instance)) {
            return;
          }
        } catch (Exception e) {
          throw e;
        }
        try {
          // Stored before the restartChanged check, so the id is up to date even when the restart
          // branch already announced.
          lastLocalObjectId = instance;
          if (restartChanged) {
            return;
          }
          sendIAmTelegram();
          checkNetworkOptions();
        } catch (Exception e) {
          throw e;
        }
      } catch (Exception e) {
        _myLog.log(Level.SEVERE, "BHonBacnetDevice " + getName() + ": doCheckTimeOfDeviceRestart: unable to check local device id\n" + e);
      }
    }
  }

  /*Send IAm telegram based on restart of device */
  public final void sendIAmTelegram() {
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice " + getName() + "} :sendIAmTelegram.");
      }
    } catch (Exception e) {
      throw e;
    }
    // Sent through the stack's local server; failures are logged so the callers (changed and the
    // restart check) still go on to checkNetworkOptions.
    try {
      ((BBacnetStack) BBacnetNetwork.bacnet().getBacnetComm()).getServer().iAm();
    } catch (Exception e) {
      _myLog.log(Level.SEVERE, "BHonBacnetDevice " + getName() + "} Unable to send IAm telegram  " + e);
    }
  }
  /*do Import from EDE */
  public void doImportFromEde() {
    // Notifies the import wizard with this station's address and the device's slot path. The
    // device stays disabled until doFinishImportFromEde. Errors in building or raising the
    // notification are logged as warnings and leave the device disabled.
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: doImportFromCsv: notify the import wizard");
      }
      // The enabled state is saved before the device is disabled for the import, and
      // doFinishImportFromEde restores it. A second call before finishing keeps the state saved by
      // the first. atSteadyState also overwrites this saved value.
      if (!getImportProcess()) {
        enabledBeforeImport = getEnabled();
      }
      // Flag first, then disable, so property changes caused by the disable see an import in
      // progress.
      setImportProcess(true);
      setEnabled(false);
      try {
        // notify the import wizard with the station address and this device's slot path
        InetAddress localIpAddr = Sys.getLocalHost();
        // Local host address prefixed with "ip:" forms the station field of the notification.
        String station = "ip:" + localIpAddr.getHostAddress();

        String slotPathOrd = this.getSlotPathOrd().toString();
        try {
          if (_myLog.isLoggable(Level.FINER)) {
            _myLog.finer(this.getDisplayName(null) + ": slotPathOrd = " + slotPathOrd);
          }
        } catch (Exception e) {
          throw e;
        }

        // The notification carries three string fields: local, notifyType set to "import", and
        // slotPathOrd.
        BHonNotification we = new BHonNotification();
        try {
          we.add("local", BString.make(station));
          we.add("notifyType", BString.make("import"));
          we.add("slotPathOrd", BString.make(slotPathOrd));
        } catch (Exception e) {
          throw e;
        }
        // The argument is true only when the calling thread is not a ContextThread.
        we.raise(!(Thread.currentThread() instanceof ContextThread));
      } catch (Exception e) {
        _myLog.warning(this.getDisplayName(null) + ": caught an exception: " + e);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  // Empties the virtual gateway, points, alarms, schedules, trend logs and config extensions, in
  // that order. Each step catches and logs its own failure so the rest still run. getInitDevice
  // reports true for the whole duration.
  public void doResetConfig() {
    try {
      if (_myLog.isLoggable(Level.FINER)) {
        _myLog.finer("BHonBacnetDevice: doResetConfig: ");
      }
    } catch (Exception e) {
      throw e;
    }
    resetInProgress = true;

    try {
      getVirtual().removeAll();
    } catch (Exception e) {
      try {
        if (_myLog.isLoggable(Level.SEVERE)) {
          _myLog.log(Level.SEVERE, "Unable to reset virtual gateway\n" + e);
        }
      } catch (Exception e1) {
        throw e1;
      }
    }
    try {
      getPoints().removeAll();
    } catch (Exception e) {
      try {
        if (_myLog.isLoggable(Level.SEVERE)) {
          _myLog.log(Level.SEVERE, "Unable to reset pointDeviceExt\n" + e);
        }
      } catch (Exception e1) {
        throw e1;
      }
    }
    try {
      getAlarms().removeAll();
    } catch (Exception e) {
      try {
        if (_myLog.isLoggable(Level.SEVERE)) {
          _myLog.log(Level.SEVERE, "Unable to reset alarmDeviceExt\n" + e);
        }
      } catch (Exception e1) {
        throw e1;
      }
    }
    try {
      BScheduleDeviceExt schedules = getSchedules();

      // Schedule exports are removed by name first. The extension is then loaded and cleared of
      // whatever remains.
      BHonBacnetScheduleExport[] list =
              (BHonBacnetScheduleExport[]) schedules.getChildren(BHonBacnetScheduleExport.class);
      try {
        if (list != null && list.length > 0) {
          for (int i = 0; i < list.length; i++) {
            schedules.remove(list[i].getName());
          }
        }
      } catch (Exception e) {
        throw e;
      }

      // Loads the schedule extension's slots before the final removeAll.
      schedules.loadSlots();
      schedules.removeAll();
      
    } catch (Exception e) {
      try {
        if (_myLog.isLoggable(Level.SEVERE)) {
          _myLog.log(Level.SEVERE, "Unable to reset scheduleDeviceExt\n" + e);
        }
      } catch (Exception e1) {
        throw e1;
      }
    }

    try {
      getTrendLogs().removeAll();
    } catch (Exception e) {
      try {
        if (_myLog.isLoggable(Level.SEVERE)) {
          _myLog.log(Level.SEVERE, "Unable to reset trendLogs\n" + e);
        }
      } catch (Exception e1) {
        throw e1;
      }
    }
    try {
      getConfig().removeAll();
    } catch (Exception e) {
      try {
        if (_myLog.isLoggable(Level.SEVERE)) {
          _myLog.log(Level.SEVERE, "Unable to reset configDeviceExt\n" + e);
        }
      } catch (Exception e1) {
        throw e1;
      }
    }

    resetInProgress = false;
  }

  // Logs the event handler's three event buffers and its event summaries. For the to-offnormal and
  // to-normal buffers, each dynamic property of type BUuid is looked up as an alarm record.
  // Records missing from the alarm database are logged as not found. The fault buffer is only
  // logged as a whole. The first exception stops the dump and is logged.
  public void doDumpBuffers() {
    _myLog.info("BHonBacnetAwsDevice.doDumpBuffers");
    try {
      BEventHandler handler =
              ((BBacnetStack) ((BBacnetNetwork) getNetwork()).getBacnetComm()).getServer().getEventHandler();
      BHashedEventBuffer buffer = handler.getToOffnormalBuffer();
      _myLog.info("BHonBacnetDevice.doDumpBuffers: offNormalBuffer = " + buffer.toString());
      Property ps[] = buffer.getDynamicPropertiesArray();
      for (int i = 0; i < ps.length; i++) {
        try {
          if (ps[i].getType().is(BUuid.TYPE)) {
            BUuid id = (BUuid) buffer.get(ps[i]);
            BAlarmRecord rec;
            // Opens a new alarm database connection for each id; try-with-resources closes it
            // after the single lookup.
            try (AlarmSpaceConnection conn = (AlarmSpaceConnection) ((BAlarmService) Sys.getService(BAlarmService.TYPE)).getAlarmDb().getDbConnection(null)) {
              rec = conn.getRecord(id);
            }
            if (rec != null) {
              _myLog.info(ps[i].toString() + ": " + id.toString() + ": alarmRecord = " + rec.toString());
            } else {
              _myLog.info(ps[i].toString() + ": " + id.toString() + ": alarmRecord NOT FOUND!!");
            }
          }
        } catch (Exception e) {
          throw e;
        }
      }
      // The fault buffer's entries are not looked up, unlike the other two buffers.
      buffer = handler.getToFaultBuffer();
      _myLog.info("BHonBacnetDevice.doDumpBuffers: faultBuffer = " + buffer.toString());
      buffer = handler.getToNormalBuffer();
      _myLog.info("BHonBacnetDevice.doDumpBuffers: normalBuffer = " + buffer.toString());
      ps = buffer.getDynamicPropertiesArray();
      for (int i = 0; i < ps.length; i++) {
        try {
          if (ps[i].getType().is(BUuid.TYPE)) {
            BUuid id = (BUuid) buffer.get(ps[i]);
            BAlarmRecord rec;
            try (AlarmSpaceConnection conn = (AlarmSpaceConnection) ((BAlarmService) Sys.getService(BAlarmService.TYPE)).getAlarmDb().getDbConnection(null)) {
              rec = conn.getRecord(id);
            }
            if (rec != null) {
              _myLog.info(ps[i].toString() + ": " + id.toString() + ": alarmRecord = " + rec.toString());
            } else {
              _myLog.info(ps[i].toString() + ": " + id.toString() + ": alarmRecord NOT FOUND!!");
            }
          }
        } catch (Exception e) {
          throw e;
        }

      }
      // Event summaries are logged only by their string form.
      BComponent aspect = handler.getEventSummaries();
      _myLog.info("BHonBacnetDevice.doDumpBuffers: component = " + aspect.toString());
    } catch (Exception e) {
      _myLog.log(Level.SEVERE, "Unable to getEventSummeries\n" + e);
    }
  }

  // Clears the import flag and restores the saved enabled state. When uploadAfterImport is set and
  // the device is operational, it runs a recursive upload, then reads all custom schedules back.
  // An exception is logged, and any step after it is skipped.
  public void doFinishImportFromEde() {
    try {
      setImportProcess(false);
      setEnabled(enabledBeforeImport);
      if (getUploadAfterImport() && isOperational()) {
        BUploadParameters params = new BUploadParameters();
        params.setRecursive(true);
        // Goes through the upload action, so doUpload runs with its status checks and ping before
        // the base upload.
        upload(params);
      }
      // read all schedules from device and update attributes
      scheduleReadFromDevice();
    } catch (Exception e) {
      _myLog.log(Level.SEVERE, "Unable to finish EDE Import\n" + e);
    }
  }

  // Reports whether doResetConfig is running; true only between its first and last statements.
  public boolean getInitDevice() {
    return resetInProgress;
  }

  // True only for vendor id -1, 17, 36 or 89; any other id gives false.
  public boolean isDeviceSupportedByClAxEnhancement() {
    int id = getVendorId();
    return id == -1 || id == 17 || id == 36 || id == 89;
  }
/*TrendLogLink*/

  @Override
  public void stationStarted() throws Exception {
    // After the base start, a TrendLogTimer is scheduled with a 15-second first delay and a
    // 15-second period to drain the trend log queue.
    super.stationStarted();
    trendLogTimer = new Timer();
    trendLogTimer.schedule(new TrendLogTimer(this), 15000L, 15000L);
  }

  /* Update the display names of this device's children */
  public void doUpdateDisplayName(BDisplayNameUtil displayNameUtil) {
    // Hands the parameters and this device to the shared helper, which performs the renaming.
    BacnetHelper.updateDisplayName(displayNameUtil,this);
  }

  /**
   * Get the virtual objects.
   */
  public BBacnetVirtualObject[] getVirtualObjects() {
    // A cached array expires 5 seconds before VirtualCacheCallbacks.MIN_CACHE_LIFE has passed
    // since it was filled. Expiry is checked before use, so a stale array is never returned.
    if (virtualObjects != null) {
      BAbsTime d = virtualObjectsCacheTime.add(VirtualCacheCallbacks.MIN_CACHE_LIFE).subtract(BRelTime.makeSeconds(5));
      try {
        if (BAbsTime.now().isAfter(d)) {
          virtualObjects = null;
        }
      } catch (RuntimeException e) {
        throw e;
      }
    }
    try {
      if (virtualObjects != null) {
        // Returns a copy so callers cannot change the cached array.
        return (BBacnetVirtualObject[]) virtualObjects.clone();
      }
    } catch (RuntimeException e) {
      throw e;
    }
    // Slots are loaded before the virtual space is read, so the space exists when the gateway has
    // one.
    BBacnetVirtualGateway gw = getVirtual();
    gw.loadSlots();
    BVirtualComponentSpace bvcs = (BVirtualComponentSpace) gw.getVirtualSpace();
    try {
      // Without a virtual space the result is an empty array, and nothing is cached.
      if (bvcs == null) {
        return new BBacnetVirtualObject[0];
      }
    } catch (RuntimeException e) {
      throw e;
    }

    BVirtualComponent bvc = (BVirtualComponent) bvcs.getRootComponent();
    try {
      // Virtual slots of the root component are loaded before its BBacnetVirtualObject children
      // are collected.
      gw.loadVirtualSlots(bvc);
      virtualObjects = (BBacnetVirtualObject[]) bvc.getChildren(BBacnetVirtualObject.class);
      // An empty result is not cached, so the next call queries the gateway again.
      if (virtualObjects.length == 0) {
        virtualObjects = null;
        return new BBacnetVirtualObject[0];
      }
    } catch (RuntimeException e) {
      throw e;
    }

    // Cache time is set only when a non-empty array is stored.
    virtualObjectsCacheTime = BAbsTime.now();
    return (BBacnetVirtualObject[]) virtualObjects.clone();
  }

  // Enables the BTrendLogMixIn type in this device's component space; called at the start of
  // started(), with FINEST logs before and after.
  private void enableTrendLogMixIn() {
    try {
      if (trendLogLogger.isLoggable(Level.FINEST)) {
        trendLogLogger.log(Level.FINEST, String.format("Started enabling trend log mixin of device %s",
                this.getDisplayName(null)));
      }
    } catch (RuntimeException e) {
      throw e;
    }
    try {
      getComponentSpace().enableMixIn(BTrendLogMixIn.TYPE);
      if (trendLogLogger.isLoggable(Level.FINEST)) {
        trendLogLogger.log(Level.FINEST, String.format("Completed enabling trend log mixin of device %s",
                this.getDisplayName(null)));
      }
    } catch (RuntimeException e) {
      throw e;
    }
  }

  // Counterpart of enableTrendLogMixIn, called from stopped().
  private void disableTrendLogMixIn() {
    try {
      if (trendLogLogger.isLoggable(Level.FINEST)) {
        trendLogLogger.log(Level.FINEST, String.format("Started disabling trend log mixin of device %s",
                this.getDisplayName(null)));
      }
    } catch (RuntimeException e) {
      throw e;
    }
    try {
      getComponentSpace().disableMixIn(BTrendLogMixIn.TYPE);
      if (trendLogLogger.isLoggable(Level.FINEST)) {
        trendLogLogger.log(Level.FINEST, String.format("Completed disabling trend log mixin of device %s",
                this.getDisplayName(null)));
      }
    } catch (RuntimeException e) {
      throw e;
    }
  }

  /**
   * Enqueue the TrendLogExt and Data object whenever there is change in trend log properties of device or trend log.
   *
   * @param component the component to enqueue
   */

  public void putToQueue(final BComponent component) {
    // Adds the component under queueLock. Once the station has started, it also creates the
    // 15-second timer when none exists. Before that, the component waits in the queue until
    // stationStarted creates the timer.
    synchronized (queueLock) {    //enques the trend log ext and data
      componentQueue.enqueue(component);
      if (trendLogLogger.isLoggable(Level.FINEST)) {
        trendLogLogger.log(Level.FINEST,
                String.format("Queue---Total number of items waiting in queue is: %d",
                        componentQueue.size()));
      }
      if (Sys.isStationStarted()) {
        if (trendLogTimer == null) {//if timer is not started yet
          trendLogTimer = new Timer();
          trendLogTimer.schedule(new TrendLogTimer(this), 15000L,
                  15000L);
        }
      }
      else {
        if (trendLogLogger.isLoggable(Level.FINEST)) {
          trendLogLogger.log(Level.FINEST, "Station is not yet ready - " + this.getDisplayName(null));
        }
      }
    }
  }

  /**
   * Gets the trend log ext or trend log data from the queue
   *
   * @return the dequeued component, or null if the queue is empty
   */

  public BComponent getFromQueue() {
    // Takes the next component under queueLock, or null when the queue is empty. An empty queue
    // with a null result cancels and nulls the timer, so the next putToQueue starts a new one.
    BComponent comp;
    synchronized (queueLock) {
      comp = (BComponent) componentQueue.dequeue();
      try {
        if (trendLogLogger.isLoggable(Level.FINEST)) {
          trendLogLogger.log(Level.FINEST,
                  String.format("Dequeue----Total number of items waiting in queue is: %d",
                          componentQueue.size()));
        }
      } catch (RuntimeException e) {
        throw e;
      }
      try {
        // Example: a timer tick finds nothing queued, so the timer stops. A later putToQueue after
        // station start creates a new timer, which first fires 15 seconds later.
        if (componentQueue.size() == 0 && comp == null) {
          if (trendLogTimer != null) {//if timer is not nulled or canceled yet
            trendLogTimer.cancel();
            trendLogTimer = null;
          }
        }
      } catch (RuntimeException e) {
        throw e;
      }
    }
    return comp;
  }

  /**
   * Returns the number of trend log ext and data waiting in queue
   *
   * @return the number of queued items
   */
  public int getTotalItemsInQueue() {
    // Reads the size without taking queueLock; the value is only a snapshot of the count at that
    // moment.
    return componentQueue.size();
  }
}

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
import com.tridium.bacnetAws.BBacnetAwsDevice;
import com.tridium.util.ContextThread;

import java.net.InetAddress;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.AlarmSpaceConnection;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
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
 * The {@code BHonBacnetAwsDevice} extends BBacnetAwsDevice with EDE import support,
 * periodic checking of the device's restart time and a queue for trend log linking.
 *
 * There is an attempt on verifying the connected device whether it can support the enhanced
 * features or not based on the vendor id.
 */
@NiagaraType
@NiagaraProperties({@NiagaraProperty(name="importProcess", type="boolean", flags=5, defaultValue="false"), @NiagaraProperty(name="uploadAfterImport", type="boolean", defaultValue="true"), @NiagaraProperty(name="timeOfDeviceRestartFrequency", type="BRelTime", defaultValue="BRelTime.make(20000)")})
@NiagaraActions({@NiagaraAction(name="ping", flags=2068), @NiagaraAction(name="pingBacnetDevice", flags=2064), @NiagaraAction(name="getEventInfo", flags=2064), @NiagaraAction(name="importFromEde", flags=2064), @NiagaraAction(name="resetConfig", flags=2176), @NiagaraAction(name="dumpBuffers", flags=2052), @NiagaraAction(name="finishImportFromEde", flags=2068), @NiagaraAction(name="upload", parameterType="uploadParams:UploadParameters", flags=2052, defaultValue="new BUploadParameters()"), @NiagaraAction(name="download", parameterType="downloadParams:DownloadParameters", flags=2052, defaultValue="new BDownloadParameters()"), @NiagaraAction(name="checkTimeOfDeviceRestart", flags=2052), @NiagaraAction(name="updateDisplayName", parameterType="displayNameParams:DisplayNameUtil", defaultValue="new BDisplayNameUtil()", flags=2308)})
public class BHonBacnetAwsDevice
        extends BBacnetAwsDevice
        implements BIBacnetObjectContainer
{

///////////////////////////////////////////////////////////////
// Attribute
///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code importProcess} property.
   * @see  BHonBacnetAwsDevice#getImportProcess()
   * @see  BHonBacnetAwsDevice#setImportProcess(boolean)
   */
  public static final Property importProcess = newProperty(
      5, false, null);

  /** Get the {@code importProcess} property. */
  public boolean getImportProcess() { return getBoolean(importProcess); }

  /** Set the {@code importProcess} property. */
  public void setImportProcess(boolean v) { setBoolean(importProcess, v, null); }

  /**
   * Slot for the {@code uploadAfterImport} property.
   * @see  BHonBacnetAwsDevice#getUploadAfterImport()
   * @see  BHonBacnetAwsDevice#setUploadAfterImport(boolean)
   */
  public static final Property uploadAfterImport = newProperty(0, true, null);

  /** Get the {@code uploadAfterImport} property. */
  public boolean getUploadAfterImport() { return getBoolean(uploadAfterImport); }

  /** Set the {@code uploadAfterImport} property. */
  public void setUploadAfterImport(boolean v) { setBoolean(uploadAfterImport, v, null); }

  /**
   * Slot for the {@code timeOfDeviceRestartFrequency} property.
   * @see  BHonBacnetAwsDevice#getTimeOfDeviceRestartFrequency()
   * @see  BHonBacnetAwsDevice#setTimeOfDeviceRestartFrequency(BRelTime)
   */
  public static final Property timeOfDeviceRestartFrequency = newProperty(0, BRelTime.make(20000), null);

  /** Get the {@code timeOfDeviceRestartFrequency} property. */
  public BRelTime getTimeOfDeviceRestartFrequency() { return (BRelTime)get(timeOfDeviceRestartFrequency); }

  /** Set the {@code timeOfDeviceRestartFrequency} property. */
  public void setTimeOfDeviceRestartFrequency(BRelTime v) { set(timeOfDeviceRestartFrequency, v, null); }

  /**
   * Slot for the {@code ping} action.
   * Allows a ping action to be sent to the device.
   * @see  BHonBacnetAwsDevice#ping()
   */
  public static final Action ping = newAction(2068, null);

  /**
   * Invoke the {@code ping} action.
   * Allows a ping action to be sent to the device.
   * @see  BHonBacnetAwsDevice#ping
   */
  @Override
  public void ping()  { invoke(ping, null, null); }

  /**
   * Slot for the {@code pingBacnetDevice} action.
   * Allows a pingBacnetDevice action to be sent to the device.
   * @see  BHonBacnetAwsDevice#pingBacnetDevice()
   */
  public static final Action pingBacnetDevice = newAction(2064, null);

  /**
   * Invoke the {@code pingBacnetDevice} action.
   * Allows a pingBacnetDevice action to be sent to the device.
   * @see  BHonBacnetAwsDevice#pingBacnetDevice
   */
  public void pingBacnetDevice() { invoke(pingBacnetDevice, null, null); }

  /**
   * Slot for the {@code getEventInfo} action.
   * Allows a getEventInfo action to be sent.
   * @see  BHonBacnetAwsDevice#getEventInfo()
   */
  public static final Action getEventInfo = newAction(2064, null);

  /**
   * Invoke the {@code getEventInfo} action.
   * Allows a getEventInfo action to be sent.
   * @see  BHonBacnetAwsDevice#getEventInfo
   */
  public void getEventInfo() { invoke(getEventInfo, null, null); }

  /**
   * Slot for the {@code importFromEde} action.
   * Notifies the import wizard to start an EDE import for this device.
   * @see  BHonBacnetAwsDevice#importFromEde()
   */
  public static final Action importFromEde = newAction(2064, null);

  /**
   * Invoke the {@code importFromEde} action.
   * Notifies the import wizard to start an EDE import for this device.
   * @see  BHonBacnetAwsDevice#importFromEde
   */
  public void importFromEde() { invoke(importFromEde, null, null); }

  /**
   * Slot for the {@code resetConfig} action.
   * This method is used to reset the config of the device.
   * @see  BHonBacnetAwsDevice#resetConfig()
   */
  public static final Action resetConfig = newAction(2176, null);

  /**
   * Invoke the {@code resetConfig} action.
   * This method is used to reset the config of the device.
   * @see  BHonBacnetAwsDevice#resetConfig
   */
  public void resetConfig() { invoke(resetConfig, null, null); }

  /**
   * Slot for the {@code dumpBuffers} action.
   * Dump the event buffers to the log.
   * @see  BHonBacnetAwsDevice#dumpBuffers()
   */
  public static final Action dumpBuffers = newAction(2052, null);

  /**
   * Invoke the {@code dumpBuffers} action.
   * Dump the event buffers to the log.
   * @see  BHonBacnetAwsDevice#dumpBuffers
   */
  public void dumpBuffers() { invoke(dumpBuffers, null, null); }

  /**
   * Slot for the {@code finishImportFromEde} action.
   * Finishes an EDE import on this device.
   * @see  BHonBacnetAwsDevice#finishImportFromEde()
   */
  public static final Action finishImportFromEde = newAction(2068, null);

  /**
   * Invoke the {@code finishImportFromEde} action.
   * Finishes an EDE import on this device.
   * @see  BHonBacnetAwsDevice#finishImportFromEde
   */
  public void finishImportFromEde() { invoke(finishImportFromEde, null, null); }

  public static final Action upload = newAction(2052, new BUploadParameters(), null);

  /**
   * Invoke the {@code upload} action.
   * @see  BHonBacnetAwsDevice#upload
   */
  public void upload(BUploadParameters v) { invoke(upload, v, null); }

  public static final Action download = newAction(2052, new BDownloadParameters(), null);

  /**
   * Invoke the {@code download} action.
   * @see  BHonBacnetAwsDevice#download
   */
  public void download(BDownloadParameters v) { invoke(download, v, null); }

  /**
   * This action is used to check whether the time of device restart
   * read from the device has changed.
   */
  public static final Action checkTimeOfDeviceRestart = newAction(2052, null);

  /**
   * Invoke the {@code checkTimeOfDeviceRestart} action.
   * This action is used to check whether the time of device restart
   * read from the device has changed.
   * @see  BHonBacnetAwsDevice#checkTimeOfDeviceRestart
   */
  public void checkTimeOfDeviceRestart() { invoke(checkTimeOfDeviceRestart, null, null); }

  public static final Action updateDisplayName = newAction( 2308, new BDisplayNameUtil(), null );

  /**
   * Invoke the {@code updateDisplayName} action.
   * @see  BHonBacnetAwsDevice#updateDisplayName
   */
  public void updateDisplayName( BDisplayNameUtil displayNameUtil )  { invoke( updateDisplayName, displayNameUtil, null ); }

///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }

  /**
   * Returns the {@link Type Type} of this class.
   */
  public static final Type TYPE = Sys.loadType(BHonBacnetAwsDevice.class);

///////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////

  private BBacnetVirtualObject[] virtualObjects = null;
  // This is only meaningful while virtualObjects is non-null, and it is set on each non-empty
  // fill.
  private BAbsTime virtualObjectsCacheTime = BAbsTime.now();
  
  private TrendLogLinkHelper trendLogLinkHelper = new TrendLogLinkHelper();
  
  // This guards componentQueue and trendLogTimer in putToQueue and getFromQueue.
  private Object queueLock = new Object();
  
  private Queue componentQueue = new Queue(); 
  
  private Timer trendLogTimer = null;
  
  private static final Logger trendLogLogger = Logger.getLogger("honBACnetUtilities.TrendLogLink");
  
  // Logger for this device
  public static final Logger _myLog = Logger.getLogger("honBACnetUtilities.bacnet");

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////  
  /**
   * Default Constructor. If the station is in steady state,
   * the character set is set to UCS-2 and the flags of the
   * characterSet slot are adjusted.
   */
  public BHonBacnetAwsDevice()
  {
    if (_myLog.isLoggable(Level.FINER)) 
    {
      _myLog.finer("BHonBacnetAwsDevice: BHonBacnetAwsDevice ");
    } 
    // Only devices created while the station is already running get the UCS-2 default. Devices
    // loaded during startup keep their stored encoding.
    if (Sys.atSteadyState())
    {
      // Default the character set to UCS-2 and clear the lowest flag bit of its slot.
      setCharacterSet(BCharacterSetEncoding.iso10646_UCS2);
      setFlags(getSlot("characterSet"), getFlags(getSlot("characterSet")) & ~1);
    }
  }
  
  @Override
  public void started() throws Exception
  {
    try 
    {
      _myLog.info("BHonBacnetAwsDevice: started: "); 
      
      // Enabling tredlog mixin to the station.
      enableTrendLogMixIn();
    
      if (Sys.atSteadyState())
      {
        if (_myLog.isLoggable(Level.FINER))
        {
          _myLog.finer("BHonBacnetAwsDevice: started: This is the first start");
        }
        
        try 
        {
          // The alarm extension is swapped for the enhanced type only at steady state.
          // getAlarmDeviceExt() casts to that type and throws ClassCastException for any other.
          if (!(getAlarms().getType().is(BHonBacnetAlarmDeviceExt.TYPE))) 
          {
            if (_myLog.isLoggable(Level.FINER))
            {
              _myLog.finer("BHonBacnetAwsDevice: BHonBacnetAwsDevice: Alarms() is not instance of  BHonBacnetAlarmDeviceExt");
            }
            setAlarms(new BHonBacnetAlarmDeviceExt());
          }
        } 
        catch (Exception e) 
        {
          _myLog.log(Level.SEVERE, "Unable to process Remove Bacnet Calendar" + '\n' + e);
        } 
   
        steadyState = true;
      }
    // set the default ping frequency
    try
    {
      BValue pingFrequencyDone = ((BBacnetNetwork)getNetwork()).get("setDefaultPingFrequencyDone");
      // The flag slot is created on the network on first use. If anything here throws, the catch
      // below logs it and the default is skipped.
      if (pingFrequencyDone == null) // create network value
      {
        ((BBacnetNetwork)getNetwork()).add("setDefaultPingFrequencyDone", BBoolean.make(false), 4);
        pingFrequencyDone = ((BBacnetNetwork)getNetwork()).get("setDefaultPingFrequencyDone");
      }
      // This network-wide flag makes the 5 minute to 20 second change happen once. The first
      // device started while the flag is false is adjusted, then the flag turns true and later
      // devices keep their frequency. A device not at exactly 5 minutes still sets the flag.
      if (!((BBoolean)pingFrequencyDone).getBoolean()) // if setDefaultPingFrequencyDone returns false
      {
        // get the current ping frequency of the component
        BRelTime currentPingFreq = getMonitor().getPingFrequency();
        
        if (currentPingFreq.equals(BRelTime.makeMinutes(5))) // if the ping frequency is 5mins
        {// set the device ping frequency to 20 secs
          getMonitor().setPingFrequency(BRelTime.makeSeconds(20)); 
        }
        
        // set network value
        ((BBacnetNetwork)getNetwork()).set("setDefaultPingFrequencyDone", BBoolean.make(true));
      }
    }
    catch(Exception e)
    {
      _myLog.log(Level.SEVERE, "Unable to set default ping frequency" + '\n' + e);
    } 
    // set the ping ticket
    try
    {
      if (getMonitor().getPingEnabled()) 
      {
        // This ticket is one-shot; doPing reschedules it after each real ping.
        pingTicket = Clock.schedule( this, getMonitor().getPingFrequency(), ping, null );
      }
    }
    catch(Exception e)
    {
      throw e;
    }
    try
    {
      // Check for the network config properties, if it is not present add it
      if(((BBacnetNetwork)getNetwork()).get("hon_Options_Config") == null)
      {
        ((BBacnetNetwork)getNetwork()).add("hon_Options_Config", new BHonNetworkOptionsConfig(), 4);
      }
    }
    catch(Exception e)
    {
      _myLog.log(Level.SEVERE, "Unable to get  options config" + '\n' + e);
    } 
    //Reset the reading restart attempts.
    encodeTimeStampFailures = 0;
    encodeDateTimeFailures = 0;
    readRestartFailures = 0;
    // Restart the tickets.
    restartTicket = Clock.schedulePeriodically(this,
        getTimeOfDeviceRestartFrequency(), checkTimeOfDeviceRestart, null);
    super.started();
    } 
    catch(Exception e)
    {
      throw e;
    } 
  }
  
  @Override
  public void descendantsStarted()
  {
    super.descendantsStarted();
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetAwsDevice: descendantsStarted: " + toDebugString() + " COV=" + canAddCov() + " No=" + getMaxCovSubscriptions());
    }

  }
  
  /** Flag the steady state, remember the enabled state and ping the device. */
  public void atSteadyState()
  {
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetAwsDevice: atSteadyState:");
    }
    // Set a flag to indicate the steady state.
    steadyState = true;
    // Keep the enabledBeforeImport property position and update at atSteadyState
    enabledBeforeImport = getEnabled();
    // Trigger ping to the remote device once the station comes up.
    doPingBacnetDevice();
  }

  @Override
  public void stopped() throws Exception
  {
    try 
    {
      // Clearing importProcess on stop means an import cannot stay in progress across a restart.
      // The enabled state stays as the import left it.
      setImportProcess(false);
      // disable the trend log mixin from the station.
      disableTrendLogMixIn();
      if (pingTicket != null)
      {
        pingTicket.cancel();
        pingTicket = null;
      }
    } 
    catch(Exception e)
    {
      throw e;
    } 
    
    try 
    {
      // Cancel the restart ticket.
      if (restartTicket != null)
      {
        restartTicket.cancel();
        restartTicket = null;
      }
    } 
    catch(Exception e)
    {
      throw e;
    } 
    
    try
    {
      synchronized(queueLock)
      {
        if(trendLogTimer != null) 
        {
          // Cancelling the timer ends trend link polling. A later putToQueue after station start
          // creates a new one.
          trendLogTimer.cancel();
          trendLogTimer = null;
        }
      }
    } 
    catch(Exception e)
    {
      throw e;
    } 
    super.stopped();
  }
  
  @Override
  public void changed(Property prop, Context cx)
  {
    // While not running or down, remember to reschedule the restart ticket later.
    if (!isRunning() || isDown())
    {
      // Any property change while stopped or down marks the restart ticket for rescheduling. The
      // first change seen while running and up then resets the failure counters and recreates the
      // ticket.
      restartFrequencyChanged = true;
    }
    // Running again: reschedule the restart ticket if needed.
    else if (isRunning() && !isDown())
    {
      if (restartFrequencyChanged)
      {
        encodeTimeStampFailures = 0;
        encodeDateTimeFailures = 0;
        readRestartFailures = 0;
        restartTicket.cancel();
        restartTicket = Clock.schedulePeriodically(this,
            getTimeOfDeviceRestartFrequency(), checkTimeOfDeviceRestart, null);
        restartFrequencyChanged = false;
      }
    }
    
    // Nothing more to do while not running.
    if (!isRunning())
    {
      return;
    }
    
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetDevice: changed: " + prop.toString());
    }
    
    // If enabling device, now do the ping, this is so there isn't two pings at once
    if (prop.equals(enabled))
    {
      if (getEnabled())
      {
        doPing();
        return;
      }
      else
      {
        // Disabling clears iAmSent so that the next health recovery sends an I-Am.
        iAmSent = false;
        return;
      }
    }  
    // Check to see if we've caught a status update and if "health" has gone "ok".
    if (prop.equals(health) && !getHealth().inFailure() && !iAmSent && steadyState)
    {
      if (_myLog.isLoggable(Level.FINER)) 
      {
        _myLog.finer("BHonBacnetDevice: changed: health is ok");
      }
      sendIAmTelegram();
      checkNetworkOptions();
      iAmSent = true; 
      return;
    }
    // If timeOfDeviceRestartFrequency has been modified, cancel the current ticket.
    if (prop.equals(timeOfDeviceRestartFrequency))
    {
      // The new frequency takes effect at once, and its period counts from this change.
      restartTicket.cancel();
      restartTicket = Clock.schedulePeriodically(this,
          getTimeOfDeviceRestartFrequency(), checkTimeOfDeviceRestart, null);
      return;
    }
  }
  /**
   * Read the values of the scheduled from device
   */
  private void scheduleReadFromDevice()
  {
    _myLog.info("BHonBacnetAwsDevice: schedulesReadFromDevice");
    if(this.isOperational())
    {
      try 
      {
        BScheduleDeviceExt scheduleDeviceExt =  getSchedules();
        Property[] properties = scheduleDeviceExt.getDynamicPropertiesArray();
        if (properties == null || properties.length <= 0)
        {
          return;
        }
        for( int i = 0; i < properties.length; i ++ )
        {
          if (scheduleDeviceExt.get(properties[i]) instanceof BHonBooleanSchedule)
          {
            ((BHonBooleanSchedule)scheduleDeviceExt.get(properties[i])).readFromDevice();
          }
          else if (scheduleDeviceExt.get(properties[i]) instanceof BHonEnumSchedule)
          {
            ((BHonEnumSchedule)scheduleDeviceExt.get(properties[i])).readFromDevice();
          }
          else if (scheduleDeviceExt.get(properties[i]) instanceof BHonNumericSchedule)
          {
            ((BHonNumericSchedule)scheduleDeviceExt.get(properties[i])).readFromDevice();
          }
        }
      }
      catch(Exception e)
      {
        _myLog.log(Level.SEVERE, "Unable to get  Schedule device ext" + '\n' + e);
      } 
    }
  }
  private void checkNetworkOptions()
  {
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetAwsDevice: checkNetworkOptions: registered as a recipient? getEventInformation after reconnect?");
    }
    
    if (Sys.atSteadyState())
    {
      // The config is missing if adding it in started() failed, hence the null check.
      BHonNetworkOptionsConfig config = (BHonNetworkOptionsConfig)((BBacnetNetwork)getNetwork()).get("hon_Options_Config");
      if(config!=null)
      {
        if(config.getCheckRecipentsList())
        {
          getAlarmDeviceExt().checkRecipientsList();
        }
        
        if(config.getGetEventInformation() )
        {
          getAlarmDeviceExt().getEventInformation();
        }
      }
    }
  }  
  
  @Override
  public void doUpload(BUploadParameters UploadParams, Context cx)
    throws Exception
  {
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetAwsDevice: doUpload: uploadParams = " + UploadParams + "; ctx = " + cx);
    }
    
    // Skip when the disabled or fault status bits are set.
    BStatus status = getStatus();
    if((status.getBits() & 3) != 0)
    {
      return;
    }  
    
    doPing();

    // The upload is skipped when the ping leaves the status anything but valid.
    if(!getStatus().isValid())
    {
      return;
    }
  
    getDeviceObject2().readProperty(BBacnetDeviceObject.protocolServicesSupported);
    
    super.doUpload(UploadParams, cx);
    
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetAwsDevice: doUpload: EXIT " + toDebugString());
    }
  }
  
  @Override
  public void doDownload(BDownloadParameters DownloadParams, Context cx)
  throws Exception
  {
    super.doDownload(DownloadParams, cx);
    
  }

  /** Get the Alarm device ext as the correct type */
  public BHonBacnetAlarmDeviceExt getAlarmDeviceExt()
  {
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetDevice: getAlarmDeviceExt");
    }
    return (BHonBacnetAlarmDeviceExt)getAlarms();
  }
  
  @Override
  public void doPing() 
  { 
    if(isRunning() && Sys.atSteadyState()) 
    {
      if (_myLog.isLoggable(Level.FINER))
      {  
        _myLog.finer("BHonBacnetAwsDevice: doPing() " + getName() + "; pingInProgress = " + pingInProgress);
      }
      
      // While a ping is already running, this call has no effect.
      if(!pingInProgress)
      {
        // Skip when the disabled or fault status bits are set.
        BStatus status = getStatus();
        if((status.getBits() & 3) != 0)
        {
          return;
        }   
        try
        {
          // This guards against re-entrant pings. Once it is set, the finally block clears it on
          // every path, including the invalid-address return.
          pingInProgress = true;
          BPingMonitor monitor = getMonitor();
          if( monitor.getPingEnabled() ) 
          {
            // Check for a valid address.
            if (!isAddressValid()) 
            { 
              checkAddress(); 
              pingFail("Invalid Address"); 
              return;
            }
            
            boolean doPing = false; 
            long pingFreqInMs = monitor.getPingFrequency().getMillis();
            // Ping at once when the device is neither disabled nor valid; otherwise only
            // after the ping frequency has elapsed since the last ping.
            if (status.isDisabled() || status.isValid())
            {
              long currentTicks = Clock.ticks();
              // This rate-limits valid or disabled devices. With a 20 s frequency, a call 15000 ms
              // after the last ping is skipped and one 20001 ms after goes through. lastPingTicks
              // starts at 0 and changes only here.
              if (currentTicks - lastPingTicks > pingFreqInMs)
              {
                doPing = true;
                lastPingTicks = currentTicks;
              }
            }
            else
            {
              // Devices in any other status are pinged on every call, so recovery is not held back
              // by the frequency.
              doPing = true;
            }
            
            // Cancel the old ping ticket.
            if (doPing)
            {
              // The ping ticket is one-shot. Cancelling it and scheduling a new one after every
              // real ping keeps a single pending ping action, and that action calls back into this
              // method.
              if (pingTicket != null)
              {
                pingTicket.cancel();
              }
              super.doPing();
              // start the new ping ticket.
              pingTicket = Clock.schedule(this, BRelTime.make(pingFreqInMs), ping, null);
            }
          }
        }
        catch (Exception e)
        {
          pingFail("");
          _myLog.log(Level.SEVERE,"Unable to ping!" + '\n' + e); 
        }
        finally
        {
          pingInProgress = false;
        }
      }
    }
  } 

  
  public void doPingBacnetDevice() 
  {
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetAwsDevice: doPingBacnetDevice()");
    }
    
    // Unlike doPing, this runs without the steady-state and ping-enabled checks and ignores the
    // ping frequency. It still returns at once while a ping is in progress.
    if(!pingInProgress) 
    {
      BStatus status = getStatus();
      if((status.getBits() & 3) != 0)
      {
        // Unlike doPing, a skipped device is reported as a ping failure, which also clears
        // iAmSent.
        pingFail("");
        return;
      }

      if(status.isDisabled()) 
      {
        pingFail("");
        return;
      }
      
      try
      {
        pingInProgress = true;
        
        // Check for a valid address.
        if (!isAddressValid()) 
        { 
          checkAddress(); 
          pingFail("Invalid Address"); 
          return;
        }
        super.doPing();
        
      }
      catch (Exception e)
      {
        pingFail("");
        _myLog.log(Level.SEVERE,"Unable to ping!" + '\n' + e); 
      }
      finally
      {
        pingInProgress = false;
      }
    }  
  }
  
  @Override
  public void pingOk() 
  {
    super.pingOk();
  }
  
  @Override 
  public void pingFail(String s)  
  { 
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetDevice: pingFail");
    }
    // Clearing the flag lets the next health recovery in changed() send an I-Am again.
    iAmSent = false;
    super.pingFail(s); 
  }
  
  private BBacnetDeviceObject getDeviceObject2()
  {
    return getConfig().getDeviceObject();
  }

  public void doGetEventInfo() 
  {
    if (_myLog.isLoggable(Level.FINER))
    {
      _myLog.finer("BHonBacnetAwsDevice: doGetEventInfo:");
    }
    if(this.isOperational())
    {
      getAlarmDeviceExt().getEventInformation();
    }
  }
  
  // This lock is shared by every instance; see doCheckTimeOfDeviceRestart.
  public static final Object lock = new Object();
  
  /**
   * Read the time of device restart from the device.
   * @return the restart time as a BBacnetDateTime, or null if it could not be read or decoded
   */
 private BBacnetDateTime readTimeOfDeviceRestart()
 {
   byte[] encoded;
   try{
      BBacnetStack bacnetStack = (BBacnetStack)(BBacnetNetwork.bacnet().getBacnetComm());
      // The read targets this device's own object at its network address. A null reply returns
      // null without counting a failure.
      encoded = bacnetStack.getClient().readProperty(getAddress(), getObjectId(), 524);
     if(encoded == null)
    {
      if (_myLog.isLoggable(Level.FINER))
      {
        _myLog.finer("BHonBacnetAwsDevice{"+getName()+"}:getTimeOfDeviceRestart: encoded = null");
      }
      return null;
    }
    readRestartFailures = 0;
  }catch(Exception e){
    if(readRestartFailures < 5)
    {
      _myLog.log(Level.SEVERE, "BHonBacnetAwsDevice "+getName()+" : getTimeOfDeviceRestart: Unable to readProperty TIME_OF_DEVICE_RESTART {0} Tries count "+(readRestartFailures+1), new Object[]{e});
      readRestartFailures++;
    }else{
      // After five logged read failures, the next failure cancels the periodic restart check. It
      // stays off until started() or a rescheduling in changed() resets the counters and creates a
      // new ticket. A successful read resets the count.
      restartTicket.cancel();
    }
    return null;
  }
   if (_myLog.isLoggable(Level.FINEST))
    {
      _myLog.log(Level.FINEST, getName()+": getTimeOfDeviceRestart: encoded {0}:[{1}]", 
       new Object[]{Integer.valueOf(encoded.length), ByteArrayUtil.toHexString(encoded)});
    }
   BBacnetDateTime restartTime;
   try
   {     // Try BBacnetDateTime first, then BBacnetTimeStamp
     restartTime = (BBacnetDateTime) AsnUtil.fromAsn(encoded, new BBacnetDateTime());
   }catch(Exception e2)
   { 
     // Each decode path logs at most five failures until the counters are reset. Unlike read
     // failures, decode failures never cancel the ticket.
     if (encodeDateTimeFailures < 5)
     {
       _myLog.log( Level.SEVERE, "BHonBacnetAwsDevice "+getName()+" : getTimeOfDeviceRestart: enocoding TIME_OF_DEVICE_RESTART to BBacnetDateTime failed {0}", new Object[]{e2});
       encodeDateTimeFailures ++;
     }
    try
    {
      // This is the fallback when the value does not decode as a plain date-time. If both decodes
      // fail, null is returned and the caller treats it as no change.
      BBacnetTimeStamp timestamp = (BBacnetTimeStamp)AsnUtil.fromAsn(encoded, new BBacnetTimeStamp());
      restartTime = timestamp.getDateTime();
    }catch(Exception e3)
    {
      if(encodeTimeStampFailures < 5)
      {
        _myLog.log( Level.SEVERE, "BHonBacnetAwsDevice "+getName()+" : getTimeOfDeviceRestart: enocoding TIME_OF_DEVICE_RESTART to BBacnetTimeStamp failed {0}", new Object[]{e3});
        encodeTimeStampFailures ++;
      }
      return null;
    }
  }
   return restartTime;
 }

 
 /**
  * Check the TIME_OF_DEVICE_RESTART of the device
  * to see if it has changed.
  */
 public void doCheckTimeOfDeviceRestart()
 {
   // The lock is static, so restart checks of all devices of this type run one at a time, never in
   // parallel.
   synchronized(lock)
   {
     // Only check if device is valid.
     if (!this.getStatus().isValid())
     {
       return;
     }
     boolean timeOfDeviceRestartUpdated = false;
     // Null means the value was unreadable or undecodable, and it counts as no change.
     BBacnetDateTime controlModuleTime = readTimeOfDeviceRestart();
     // Check to see if the TIME_OF_DEVICE_RESTART has changed. If it has then do an imediate iAm.
     if (controlModuleTime != null &&
         (timeOfDeviceRestart == null || controlModuleTime.compareTo(timeOfDeviceRestart) != 0))
     {
       if (_myLog.isLoggable(Level.FINER))
       {
         _myLog.finer("BHonBacnetAwsDevice "+getName()+"}: doCheckTimeOfDeviceRestart the timeOfDeviceStart was updated: " + controlModuleTime);
       }
       timeOfDeviceRestart = controlModuleTime;
       sendIAmTelegram();
       checkNetworkOptions();
       // Skip the next local check
       timeOfDeviceRestartUpdated = true;
     }
     // Read the local object id from the Device
     try
     {
       BBacnetNetwork network = (BBacnetNetwork)getNetwork();
       BBacnetObjectIdentifier remoteId = network.getLocalDevice().getObjectId();

       // An unchanged local device id ends the check here. On a first check or a changed id, an
       // I-Am is sent unless the restart branch above already sent one.
       if (localObjectId != null && localObjectId.equals(remoteId))
       {
         return;
       }
       localObjectId = remoteId;
       if (timeOfDeviceRestartUpdated)
       {
         // Device already got IAm sent
         return;
       }
       sendIAmTelegram();
       checkNetworkOptions();
     }
     catch (Exception e)
     {
       _myLog.log(Level.SEVERE, "BHonBacnetAwsDevice " + getName() + ": doCheckTimeOfDeviceRestart: unable to check local device id" + '\n' + e);
     }
   }
 }
 
 /**
  * Broadcasts an I-Am from the local BACnet stack.
  */
 public final void sendIAmTelegram()
 {
   if (_myLog.isLoggable(Level.FINER))
   {
     _myLog.finer("BHonBacnetAwsDevice "+getName()+"} :sendIAmTelegram.");
   }
   try 
   {
     BBacnetNetwork network = BBacnetNetwork.bacnet();
     BBacnetStack bacnetstack = (BBacnetStack) (network.getBacnetComm());
     // The I-Am comes from the local station's server, not from the remote device. Failures are
     // only logged.
     bacnetstack.getServer().iAm();
   }
   catch(Exception iAmError)
   {
     _myLog.log(Level.SEVERE, "BHonBacnetAwsDevice " + getName() + "} Unable to send IAm telegram  " + iAmError);
   }
 }
 
 /**
  * This method is used to notify the import wizard.
  */
 public void doImportFromEde()
 {
   // Order matters here: the enabled state is saved before the device is disabled so that
   // finishing can restore it. A second call before finishing keeps the state saved by the
   // first call.
   if (_myLog.isLoggable(Level.FINER))
   {
     _myLog.finer("BHonBacnetDevice: doImportFromCsv: notify the import wizard");
   }
   // Record the enabled mode before import process.
   if (!getImportProcess())
   {
     enabledBeforeImport = getEnabled();
   }
   // Set importProcess true.
   setImportProcess(true);
   // Disable this device before import process.
   setEnabled(false);
   try 
   { 
     // Get the IP Address.
     InetAddress addr = Sys.getLocalHost();
     // The local host address goes to the wizard as "ip:" followed by the address text.
     String local = "ip:" + addr.getHostAddress();
     // Get the slot path Ord
     String deviceOrdString = this.getSlotPathOrd().toString();
     if (_myLog.isLoggable(Level.FINER))
     {
       _myLog.finer(this.getDisplayName(null) + ": slotPathOrd = " + deviceOrdString);
     }
     
     BHonNotification honNotification = new BHonNotification();
     honNotification.add( "local", BString.make(local) );
     honNotification.add( "notifyType", BString.make("import") );
     honNotification.add( "slotPathOrd", BString.make(deviceOrdString) );
     // Call raise(false) if this thread is a ContextThread.
     boolean crossThread = !(Thread.currentThread() instanceof ContextThread);
     honNotification.raise(crossThread);
   } 
   catch (Exception error) 
   {
     _myLog.warning(this.getDisplayName(null) + ": caught an exception: " + error);
   }
 }
 
 /**
  * This method is used to reset the config of the device.
  */
 public void doResetConfig()
 {
   if (_myLog.isLoggable(Level.FINER))
   {
     _myLog.finer("BHonBacnetAwsDevice: doResetConfig: ");
   }
   // getInitDevice reports true while the extensions are being emptied. Each step catches its own
   // Exception, so a failing step does not stop the later ones or the flag reset. Errors are
   // logged at SEVERE.
   resetInProgress = true;
   try
   {
     getVirtual().removeAll();
   }
   catch(Exception e)
   {
     if (_myLog.isLoggable(Level.SEVERE))
     {
       _myLog.log(Level.SEVERE, "Unable to reset virtual gateway" + '\n' + e);
     }
   }
   try
   {
     getPoints().removeAll();
   }
   catch(Exception e)
   {
     if (_myLog.isLoggable(Level.SEVERE))
     {
       _myLog.log(Level.SEVERE, "Unable to reset pointDeviceExt " + '\n' + e);
     }
   }
   try
   {
     getAlarms().removeAll();
   }
   catch(Exception e)
   {
     if (_myLog.isLoggable(Level.SEVERE))
     {
       _myLog.log(Level.SEVERE, "Unable to reset alarmDeviceExt " + '\n' + e);
     }
   }
   try
   {
     BScheduleDeviceExt scheduleDeviceExt = getSchedules();
     BHonBacnetScheduleExport[] scheduleExp = (BHonBacnetScheduleExport[]) scheduleDeviceExt.getChildren(BHonBacnetScheduleExport.class);

     if (scheduleExp != null  && scheduleExp.length > 0)
     {
       // Schedule exports are removed by name before the extension is loaded and emptied.
       for (int i=0;i < scheduleExp.length;i++)
       {
         scheduleDeviceExt.remove(scheduleExp[i].getName());
       }
     }
     scheduleDeviceExt.loadSlots();
     scheduleDeviceExt.removeAll();
   }
   catch(Exception e)
   {
     if (_myLog.isLoggable(Level.SEVERE))
     {
       _myLog.log(Level.SEVERE, "Unable to reset scheduleDeviceExt " + '\n' + e);
     }
   }
   try
   {
     getTrendLogs().removeAll();
   }
   catch(Exception e)
   {
     if (_myLog.isLoggable(Level.SEVERE))
     {
       _myLog.log(Level.SEVERE, "Unable to reset trendLogs " + '\n' + e);
     }
   }
   try
   {
     getConfig().removeAll();
   }
   catch(Exception e)
   {
     if (_myLog.isLoggable(Level.SEVERE))
     {
       _myLog.log(Level.SEVERE, "Unable to reset configDeviceExt " + '\n' + e);
     }
   }
   resetInProgress = false;
 }
 
 public void doDumpBuffers() 
 {
   _myLog.info("BHonBacnetAwsDevice.doDumpBuffers");
   try
   {
     BEventHandler eventHandler = ((BBacnetStack)(((BBacnetNetwork)getNetwork()).getBacnetComm())).getServer().getEventHandler();
     BHashedEventBuffer buffer =  eventHandler.getToOffnormalBuffer();
     _myLog.info("BHonBacnetAwsDevice.doDumpBuffers: offNormalBuffer = " + buffer.toString());
     {
       Property[] props = buffer.getDynamicPropertiesArray();
       // Only UUID-valued dynamic properties are looked up in the alarm database; other entries
       // are skipped. The fault buffer below is logged only as a whole.
       for (int j = 0; j < props.length; j++)
       {
         if (props[j].getType().is(BUuid.TYPE))
         {
           BUuid alarmId = (BUuid)buffer.get(props[j]);

           AlarmSpaceConnection alarmSpaceConn = 
              (AlarmSpaceConnection) 
                ( (BAlarmService) Sys.getService( BAlarmService.TYPE ) ).getAlarmDb().getDbConnection(null);
           BAlarmRecord alarmRecord;
           try
           {
             alarmRecord = alarmSpaceConn.getRecord(alarmId);
           }
           finally
           {
             alarmSpaceConn.close();
           }
           if (alarmRecord != null)
           {
             _myLog.info(props[j].toString() + ": " + alarmId.toString() + ": alarmRecord = " + alarmRecord.toString());
           }
           else
           {
             _myLog.info(props[j].toString() + ": " + alarmId.toString() + ": alarmRecord NOT FOUND!!");
           }
         }
       }
     }
     buffer = eventHandler.getToFaultBuffer();
     _myLog.info("BHonBacnetAwsDevice.doDumpBuffers: faultBuffer = " + buffer.toString());
     buffer =  eventHandler.getToNormalBuffer();
     _myLog.info("BHonBacnetAwsDevice.doDumpBuffers: normalBuffer = " + buffer.toString());
     {  
       Property[] props = buffer.getDynamicPropertiesArray();
       for (int j = 0; j < props.length; j++)
       {
         if (props[j].getType().is(BUuid.TYPE))
         {
           BUuid alarmId = (BUuid)buffer.get(props[j]);
           AlarmSpaceConnection alarmSpaceConn = 
                 (AlarmSpaceConnection) 
                    ( (BAlarmService) Sys.getService( BAlarmService.TYPE ) ).getAlarmDb().getDbConnection(null);
           BAlarmRecord alarmRecord;
           try
           {
             alarmRecord = alarmSpaceConn.getRecord(alarmId);
           }
           finally
           {
             alarmSpaceConn.close();
           }
           if (alarmRecord != null)
           {
             _myLog.info(props[j].toString() + ": " + alarmId.toString() + ": alarmRecord = " + alarmRecord.toString());
           }
           else
           {
             _myLog.info(props[j].toString() + ": " + alarmId.toString() + ": alarmRecord NOT FOUND!!");
           }
         }
       }
     }
     {
       BComponent component = eventHandler.getEventSummaries();
       _myLog.info("BHonBacnetAwsDevice.doDumpBuffers: component = " + component.toString());
     }
   } 
   catch (Exception e)
   {
     _myLog.log(Level.SEVERE,"Unable to get Event Summeries " + '\n' + e); 
   }
 }
 
 /**
  * Finishes an EDE import: restores the enabled state, optionally uploads
  * and reads the schedules from the device.
  */
 public void doFinishImportFromEde()
 {
   // Restore the device enable status.
   try 
   {
     setImportProcess(false);
     // Restoring enabled to true fires changed(), which pings the device.
     setEnabled(enabledBeforeImport);
     // isOperational is checked after enabled is restored. If uploadAfterImport is false, the
     // upload is skipped but schedules are still read.
     if (getUploadAfterImport() && this.isOperational())
     {
       BUploadParameters uploadParam = new BUploadParameters();
       uploadParam.setRecursive(true); 
       // This runs through the upload action with recursive set, not by calling doUpload directly.
       upload(uploadParam);
     }
     // This will read the schedules from device.
     scheduleReadFromDevice();
   } 
   catch (Exception e)
   {
     _myLog.log(Level.SEVERE, "Unable to finish import from EDE " + '\n' + e);
   }
 }
 
 public boolean getInitDevice()
 {
   return resetInProgress;
 }
 
 /**
  * Returns true if the vendor id of the connected device is one of the supported ones.
  */
 public boolean isDeviceSupportedByClAxEnhancement()
 {
   int vendorId = getVendorId();
   // -1 is accepted alongside the three listed vendor ids. Every other id returns false.
   return (vendorId == -1 || vendorId == 17 || vendorId == 36 || vendorId == 89);
 }
 
 /////////////////////////////////////////////////////////////////////////////
 // Methods
 ////////////////////////////////////////////////////////////////////////////
 
 @Override
 public void stationStarted() throws Exception
 {
   super.stationStarted();
   trendLogTimer = new Timer();
   // The first run comes 15 s after station start, then every 15 s.
   trendLogTimer.schedule(new TrendLogTimer(this),15000,15000);
 }
 
 public void doUpdateDisplayName(BDisplayNameUtil displayNameUtil) 
 {
   BacnetHelper.updateDisplayName(displayNameUtil, this);
 }
 
 /**
  * Returns the virtual objects of this device, cached for a short while.
  */
 public BBacnetVirtualObject[] getVirtualObjects()
 {
   if (virtualObjects != null)
   {
     // Entries expire five seconds before the minimum virtual cache life ends, counted from the
     // last fill. With a 60 s life, a fill at 10:00:00 is dropped after 10:00:55.
     BAbsTime expires = virtualObjectsCacheTime.add(VirtualCacheCallbacks.MIN_CACHE_LIFE).subtract(BRelTime.makeSeconds(5));
     if (BAbsTime.now().isAfter(expires))
     {
       virtualObjects = null;
     }
   }
   if (virtualObjects != null) 
   {
     // A copy of the array is returned so callers cannot replace the cached entries. The objects
     // themselves are shared.
     return (BBacnetVirtualObject[]) virtualObjects.clone(); 
   }

   BBacnetVirtualGateway virtualGateway = getVirtual();
   virtualGateway.loadSlots();
   BVirtualComponentSpace vComponentSpace = (BVirtualComponentSpace)virtualGateway.getVirtualSpace();
   if (vComponentSpace == null)
   {
     // Without a virtual space, nothing is cached and an empty array is returned.
     return new BBacnetVirtualObject[0];
   }
   BVirtualComponent component = (BVirtualComponent)vComponentSpace.getRootComponent();
   virtualGateway.loadVirtualSlots(component);
   virtualObjects = (BBacnetVirtualObject[])component.getChildren(BBacnetVirtualObject.class);
   // An empty result is not cached, so every call reloads the virtual space until objects appear.
   if (virtualObjects.length == 0)
   {
     virtualObjects = null;
     return new BBacnetVirtualObject[0];
   }
   virtualObjectsCacheTime = BAbsTime.now();
   return (BBacnetVirtualObject[]) virtualObjects.clone();
 }
 
 private void enableTrendLogMixIn()
 {
   if (trendLogLogger.isLoggable(Level.FINEST))
   {
     trendLogLogger.log(Level.FINEST, String.format("Started enabling trend log mixin of device %s",this.getDisplayName(null)));
   }
   
   getComponentSpace().enableMixIn(BTrendLogMixIn.TYPE); 
   
   if (trendLogLogger.isLoggable(Level.FINEST))
   {
     trendLogLogger.log(Level.FINEST, String.format("Completed enabling trend log mixin of device %s",this.getDisplayName(null)));
   }
 }
 
 private void disableTrendLogMixIn()
 {
   if (trendLogLogger.isLoggable(Level.FINEST))
   {
     trendLogLogger.log(Level.FINEST, String.format("Started disabling trend log mixin of device %s",this.getDisplayName(null)));
   }
   
   getComponentSpace().disableMixIn(BTrendLogMixIn.TYPE);
   
   if (trendLogLogger.isLoggable(Level.FINEST))
   {
     trendLogLogger.log(Level.FINEST, String.format("Completed disabling trend log mixin of device %s",this.getDisplayName(null)));
   }
 }
 
  public void putToQueue(BComponent comp)
  {
    synchronized(queueLock)
    {
      componentQueue.enqueue(comp);
      
      if (trendLogLogger.isLoggable(Level.FINEST))
      {
        trendLogLogger.log(Level.FINEST, String.format("Queue---Total number of items waiting in queue is: %d", componentQueue.size()));
      }

      if (Sys.isStationStarted())
      {
        // A java.util.Timer cannot be reused after cancel, so a new one is created whenever an
        // item arrives and none is running. Before station start, items just wait in the queue.
        if (trendLogTimer == null)
        {
          trendLogTimer = new Timer();
          trendLogTimer.schedule(new TrendLogTimer(this),15000,15000);
        }
      }
      else if(trendLogLogger.isLoggable(Level.FINEST))
      {
        trendLogLogger.log(Level.FINEST, String.format("Station is not yet ready - %s", this.getDisplayName(null)));
      }
    }
  }
  
  public BComponent getFromQueue()
  {
    BComponent comp;
    synchronized(queueLock)
    {
      comp = (BComponent)componentQueue.dequeue();
      
      // The timer stops only when a dequeue returned nothing and the queue is empty. The next
      // putToQueue starts a new one.
      if (componentQueue.size() == 0 && comp == null)
      {
        if (trendLogTimer != null)
        {
          trendLogTimer.cancel();
          trendLogTimer = null;
        }
      }
    }
    
    return comp;
  }
  
  public int getTotalItemsInQueue()
  {
    // This is read without queueLock, so the count can be stale by the time it is used.
    return componentQueue.size();
  }
  
  private boolean resetInProgress         = false;
  private boolean pingInProgress          = false;
  private long lastPingTicks              = 0L;
  private Clock.Ticket pingTicket        = null;
  private Clock.Ticket restartTicket     = null;
  // This is true once an I-Am was sent for the current healthy period.
  private boolean iAmSent;
  private boolean steadyState             = false;
  // Enabled state of the device before an EDE import
  private boolean enabledBeforeImport     = false;
  // This is the last restart time read from the device, null until the first successful read.
  private BBacnetDateTime timeOfDeviceRestart = null;
  private int readRestartFailures;
  private int encodeDateTimeFailures;
  private int encodeTimeStampFailures;
  private boolean restartFrequencyChanged = false;
  // This is the local device object id seen at the last restart check, null until then.
  private BBacnetObjectIdentifier localObjectId = null;
}

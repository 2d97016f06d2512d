/*
 * Provides a station service that carries out BACnet work for other components. It reads or writes
 * a single property on a remote device, lists the property specifications kept per vendor and
 * object type, creates property points and virtual objects for the point classes it knows, keeps
 * devices pinged and sends periodic I-Am messages. When the service is enabled, it checks the
 * license, loads the property assignment map, schedules the I-Am timer and subscribes objects
 * through its worker. Disabling it undoes these steps. The ping list keeps a count per device ord,
 * changes only on a one-thread executor under pingLock, and has a live ping ticket only while the
 * list holds at least one device. Per-user read-only flags are kept in a child component whose
 * slots follow the station's user list.
 */
package com.honeywell.hon.rt.bacnetservice;

import com.honeywell.hon.rt.helper.BHonBacnetPropertyIdentifier;
import com.honeywell.hon.rt.helper.BHonBacnetUser;
import com.honeywell.hon.rt.helper.BHonBacnetWritePropertyContainer;
import com.honeywell.hon.rt.helper.BIndividualThreadWorker;
import com.honeywell.hon.rt.helper.BPropertySpecification;
import com.honeywell.hon.rt.helper.BPropertyValue;
import com.honeywell.hon.rt.helper.BWritePropertyResult;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.helper.HonConfigFile;
import com.honeywell.hon.rt.point.BHonBacnetBooleanPoint;
import com.honeywell.hon.rt.point.BHonBacnetBooleanWritable;
import com.honeywell.hon.rt.point.BHonBacnetEnumPoint;
import com.honeywell.hon.rt.point.BHonBacnetEnumWritable;
import com.honeywell.hon.rt.point.BHonBacnetNumericPoint;
import com.honeywell.hon.rt.point.BHonBacnetNumericWritable;
import com.honeywell.hon.rt.subscriber.UserSubscriber;
import com.honeywell.hon.rt.util.UserUtil;
import com.tridium.bacnet.stack.BBacnetStack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.util.PropertyInfo;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.control.BControlPoint;
import javax.baja.license.Feature;
import javax.baja.license.LicenseException;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPermissions;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIService;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.util.Lexicon;

@NiagaraType
/*
 Common Hierarchy or component construction
 */
@NiagaraProperties({
		// Setting enabled reaches startService or stopService through changed(). Only those two
		// methods set running, and it is true only after a start fully succeeds. faultCause holds
		// the last license or mapping-file error text.
		@NiagaraProperty(name = "enabled", type = "boolean", flags = 8, defaultValue = "false"),
		@NiagaraProperty(name = "running", type = "boolean", flags = 11, defaultValue = "false"),
		@NiagaraProperty(name = "worker", type = "baja:IndividualThreadWorker", flags = 260, defaultValue = "createSingleWorker()"),
		@NiagaraProperty(name = "faultCause", type = "baja:String", flags = 11, defaultValue = "BString.DEFAULT"),
		@NiagaraProperty(name = "honDataPointViewReadOnlyUsers", type = "BHonBacnetUser", defaultValue = "new BHonBacnetUser()", flags = 256),
		@NiagaraProperty(name = "sendIAmTelegramFrequency", type = "BRelTime", defaultValue = "BRelTime.makeMinutes(10)") })
/*
 Main Hon Bacnet Action Hirachy
 */
@NiagaraActions({
		// Each action here is carried out by the matching doX method with the action's argument.
		// The typed wrappers below call invoke and cast whatever that method returns.
		@NiagaraAction(name = "readPointProperty", parameterType = "propIdentifier:HonBacnetPropertyIdentifier", returnType = "baja:PropertyValue", flags = 2308, defaultValue = "new BHonBacnetPropertyIdentifier()"),
		@NiagaraAction(name = "writePointProperty", parameterType = "writePropertyContainer:HonBacnetWritePropertyContainer", returnType = "baja:WritePropertyResult", flags = 2308, defaultValue = "new BHonBacnetWritePropertyContainer()"),
		@NiagaraAction(name = "getPropertySpecifications", parameterType = "component:Component", returnType = "baja:Vector", flags = 2308, defaultValue = "new BComponent()"),
		@NiagaraAction(name = "SetNameInPropertySpecificationsFromDevice", parameterType = "device:BacnetDevice", flags = 2308, defaultValue = "new BBacnetDevice()"),
		@NiagaraAction(name = "pingSchedulerProc", flags = 2308),
		@NiagaraAction(name = "AddDeviceToPingList", parameterType = "device:BacnetDevice", flags = 2308, defaultValue = "new BBacnetDevice()"),
		@NiagaraAction(name = "RemoveDeviceFromPingList", parameterType = "device:BacnetDevice", flags = 2308, defaultValue = "new BBacnetDevice()"),
		@NiagaraAction(name = "allowInitalRefresh", parameterType = "ord:Ord", returnType = "baja:Boolean ", flags = 2308, defaultValue = "BOrd.DEFAULT"),
		@NiagaraAction(name = "setHonTuningPolicyName", parameterType = "baja:Ord", flags = 2308, defaultValue = "BOrd.DEFAULT"),
		@NiagaraAction(name = "isViewModeReadOnly", parameterType = "baja:Ord", returnType = "baja:Boolean ", flags = 2308, defaultValue = "BOrd.DEFAULT"),
		@NiagaraAction(name = "createPropertyPoints", parameterType = "baja:Ord", returnType = "BVector", flags = 2308, defaultValue = "BOrd.DEFAULT"),
		@NiagaraAction(name = "createBacnetVirtualObject", parameterType = "baja:Ord", returnType = "BOrd", flags = 2308, defaultValue = "BOrd.DEFAULT"),
		@NiagaraAction(name = "sendIAm", flags = 2052) })
public class BHonBacnetService extends BComponent implements BIService {


////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

	/*@ BHonBacnetService enabled property. @*/
	public static final Property enabled = newProperty(8, false, null);

	public boolean getEnabled() {
		return getBoolean(enabled); }
	public void setEnabled(boolean v) {
		setBoolean(enabled, v, null); }

	/*@ BHonBacnetService running property. @*/
	public static final Property running = newProperty(11, false, null);

	public boolean getRunning() {
		return getBoolean(running); }
	public void setRunning(boolean v) {
		setBoolean(running, v, null); }

	/*@ BHonBacnetService worker property. @*/
	public static final Property worker = newProperty(260, createSingleWorker(), null);

	public BIndividualThreadWorker getWorker() {
		return (BIndividualThreadWorker)get(worker); }
	public void setWorker(BIndividualThreadWorker v) {
		set(worker, v, null); }


	/*@ BHonBacnetService faultCause property. @*/
	public static final Property faultCause = newProperty(11, BString.DEFAULT, null);

	public String getFaultCause() {
		return getString(faultCause); }

	public void setFaultCause(String v) {
		setString(faultCause, v, null); }

	/*@ BHonBacnetService Users. @*/
	public static final Property honDataPointViewReadOnlyUsers = newProperty(256, new BHonBacnetUser(), null);

	public BHonBacnetUser getHonDataPointViewReadOnlyUsers() {
		return (BHonBacnetUser)get(honDataPointViewReadOnlyUsers); }

	public void setHonDataPointViewReadOnlyUsers(BHonBacnetUser v) {
		set(honDataPointViewReadOnlyUsers, v, null); }

    /** Slot for the <code>SendIAmTelegramFrequency</code> property. */
    public static final Property sendIAmTelegramFrequency = newProperty(0, BRelTime.makeMinutes(10), null);

    /**
     * Get the <code>sendIAmTelegramFrequency</code> property.
     * @see com.honeywell.hon.rt.bacnetservice.BHonBacnetService#sendIAmTelegramFrequency
     */
    public BRelTime getSendIAmTelegramFrequency() { return (BRelTime)get(sendIAmTelegramFrequency); }

    /**
     * Set the <code>sendIAmTelegramFrequency</code> property.
     * @see com.honeywell.hon.rt.bacnetservice.BHonBacnetService#sendIAmTelegramFrequency
     */
    public void setSendIAmTelegramFrequency(BRelTime v) { set(sendIAmTelegramFrequency, v, null); }


////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

	/*@
	 readPointProperty action
	 @*/
	public static final Action readPointProperty = newAction(2308, new BHonBacnetPropertyIdentifier(), null);

	// Goes through invoke, so the read runs in doReadPointProperty with the normal action dispatch
	// and its permission flags.
	public BPropertyValue readPointProperty(BHonBacnetPropertyIdentifier v) {
		return (BPropertyValue) invoke(readPointProperty, v, null); }

	/*@
	writePointProperty action
	@*/
	public static final Action writePointProperty = newAction(2308, new BHonBacnetWritePropertyContainer(), null);

	public BWritePropertyResult writePointProperty(BHonBacnetWritePropertyContainer v) {
		return (BWritePropertyResult) invoke(writePointProperty, v, null); }

	/*@
	getPropertySpecifications action
	 @*/
	public static final Action getPropertySpecifications = newAction(2308, new BComponent(), null);

	public BVector getPropertySpecifications(BComponent v) {
		return (BVector) invoke(getPropertySpecifications, v, null); }

	/*@
	SetNameInPropertySpecificationsFromDevice action
	@*/
	public static final Action SetNameInPropertySpecificationsFromDevice = newAction(2308, new BBacnetDevice(), null);

	public void SetNameInPropertySpecificationsFromDevice(BBacnetDevice v) {
		invoke(SetNameInPropertySpecificationsFromDevice, v, null); }

	/*@
	pingSchedulerProc action
	@*/
	public static final Action pingSchedulerProc = newAction(2308, null);

	public void pingSchedulerProc() {
		invoke(pingSchedulerProc, null, null); }

	/*@
	AddDeviceToPingList action
	@*/
	public static final Action AddDeviceToPingList = newAction(2308, new BBacnetDevice(), null);

	public void AddDeviceToPingList(BBacnetDevice v) {
		invoke(AddDeviceToPingList, v, null); }

	/*@
	RemoveDeviceFromPingList action
	@*/
	public static final Action RemoveDeviceFromPingList = newAction(2308, new BBacnetDevice(), null);

	public void RemoveDeviceFromPingList(BBacnetDevice v) {
		invoke(RemoveDeviceFromPingList, v, null); }

	/*@
	allowInitalRefresh action
	@*/
	public static final Action allowInitalRefresh = newAction(2308, BOrd.DEFAULT, null);

	public BBoolean allowInitalRefresh(BOrd v) {
		return (BBoolean) invoke(allowInitalRefresh, v, null); }


	/*@
	setHonTuningPolicyName action
	@*/
	public static final Action setHonTuningPolicyName = newAction(2308, BOrd.DEFAULT, null);

	public void setHonTuningPolicyName(BOrd v) {
		invoke(setHonTuningPolicyName, v, null); }

	/*@
	isViewModeReadOnly action
	@*/
	public static final Action isViewModeReadOnly = newAction(2308, BOrd.DEFAULT, null);

	public BBoolean isViewModeReadOnly(BOrd v) {
		return (BBoolean) invoke(isViewModeReadOnly, v, null); }

	/*@
	createPropertyPoints action
	@*/
	public static final Action createPropertyPoints = newAction(2308, BOrd.DEFAULT, null);

	public BVector createPropertyPoints(BOrd v) {
		return (BVector) invoke(createPropertyPoints, v, null); }

	/*@
	createBacnetVirtualObject action
	@*/
	public static final Action createBacnetVirtualObject = newAction(2308, BOrd.DEFAULT, null);

	public BOrd createBacnetVirtualObject(BOrd v) {
		return (BOrd) invoke(createBacnetVirtualObject, v, null); }

	/** Slot for the <code>sendIAm</code> action. */
	public static final Action sendIAm = newAction(2052, null);

	/**
	 * Invoke the <code>sendIAm</code> action.
	 * @see com.honeywell.hon.rt.bacnetservice.BHonBacnetService#sendIAm
	 */
	public void sendIAm() { invoke(sendIAm, null, null); }

//////////////////////////////////////
// Class methods
//////////////////////////////////////

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BHonBacnetService.class);

	// Public so that code in the same package, such as the point classes, can log under the same
	// logger name.
	public static final Logger log = Logger.getLogger("honBACnetUtilities.bacnetservice");
	private static final Lexicon lexicon = Lexicon.make(BHonBacnetService.class);

////////////////////////////////////
// Attributes
////////////////////////////////////

	private HashMap propertyAssignmentMap = null;

	// Held by SubscribeTask and UnsubscribeTask around the subscriber calls, so that a subscribe
	// and an unsubscribe posted to the worker do not overlap.
	final Object subscriberLock = new Object();
	ObjectSubscriber objectSubscriber = new ObjectSubscriber(this);
	// Static, so every service instance in the VM shares one id sequence. It starts again from
	// zero when the VM restarts.
	private static int pointIdCounter = 0;

	// Used inside the anonymous ping runnables, where "this" is the runnable, so the clock ticket
	// is scheduled on the service component.
	private BHonBacnetService self = null;
	// Guards pingCounts and pingTicket. The add, remove and scheduled ping code all take this lock
	// before touching them.
	private Object pingLock = new Object();
	// Has no core threads, at most one thread and an unbounded queue, so add and remove requests
	// run one at a time in the order they were submitted. The thread ends as soon as the queue is
	// empty.
	private final ExecutorService pingExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	// Maps a device handle BOrd to an Integer reference count, giving the number of outstanding
	// adds for that device.
	private HashMap pingCounts = new HashMap();
	private Clock.Ticket pingTicket = null;
	private HashMap scheduleFacets = new HashMap();
	// Maps a proxy ext BOrd to the time in milliseconds when doAllowInitalRefresh last granted it
	// a refresh.
	private HashMap refreshTimes = new HashMap();
	private Clock.Ticket sendIAmTicket = null;
	private final UserSubscriber userSubscriber = new UserSubscriber(this);

	public BHonBacnetService() {
		self = this;
	}

	// Supplies the default value of the worker property. It caps the worker's queue at five tasks.
	public static BIndividualThreadWorker createSingleWorker() {
		final BIndividualThreadWorker w = new BIndividualThreadWorker();
		w.setMaxQueueSize(5);
		return w;
	}


	public Type[] getServiceTypes()
	{
		return new Type[] {TYPE};
	}

////////////////////////////////////////////////////////////////
// Station Lifecycle Methods
////////////////////////////////////////////////////////////////

	/* This method is called when the service is started */
	public void serviceStarted() throws Exception {
		// When the service starts with enabled false, nothing happens here. Turning enabled on
		// later starts it through changed().
		if (getEnabled()) startService();
	}

	/* This method is called when the service is stopped */
	public void serviceStopped() throws Exception  {
		if (getEnabled()) stopService();
		// The ping ticket is cancelled whatever the enabled flag says, because add and remove
		// requests can schedule it while the service is disabled.
		if (pingTicket != null) {
			pingTicket.cancel();
			pingTicket = null;
		}
	}

	/* Property change method */
	@Override
	public void changed(final Property prop, final Context context) {
		// Changes made while no station is running are ignored, so no timer is scheduled and no
		// start is attempted outside a running station.
		if (Sys.getStation() == null) return;
		if (prop.equals(sendIAmTelegramFrequency)) {
			// The old ticket is cancelled first, so a change of frequency leaves only one periodic
			// I-Am ticket in place.
			if (sendIAmTicket != null) sendIAmTicket.cancel();
			sendIAmTicket = Clock.schedulePeriodically(this, getSendIAmTelegramFrequency(), sendIAm, null);
		}
		else if (prop.equals(enabled)) {
			if (getEnabled()) {
				// The user subscription is made before startService, so it exists even when the
				// start fails. stopService removes it only if the service was running.
				userSubscriber.subscribe();
				startService();
			} else {
				stopService();
			}
		}
	}

	// Returns false when the brand check throws. The localized message then goes to faultCause. On
	// success, faultCause is cleared.
	private boolean checkLicense() {
		boolean licOK = true;
		try {
			checkBrandLicense();
			setFaultCause("");
		} catch (LicenseException exc) {
			String txt = lexicon.get("BHonBacnetService.NotLicensed", "Hon Bacnet Service not licensed! License expired or not valid!\n" + exc);
			log.warning(txt);
			setFaultCause(txt);
			licOK = false;
		}
		return licOK;
	}

	// Only the two recognised brand ids lead to a feature check. Any other brand id returns
	// without a check and passes as licensed.
	private void checkBrandLicense() throws LicenseException {
		// Read the "Brand" feature from the license file, default to *no* specific brand
		Feature brandFeature = Sys.getLicenseManager().getFeature("Tridium", "brand");
		//try CentraLine first
		if (brandFeature.get("brandId").equals("CentraLine")) {
			checkBrandFeature("CentraLine");
		}
		//then SBC
		else if (brandFeature.get("brandId").equals("SBC")) {
			checkBrandFeature("SBC");
		}
	}

	// The first recognised brand maps to the feature clBacnetUtil and every other brand to
	// honBacnetUtil. The second check in each pair confirms which feature was chosen before asking
	// the license manager, under the vendor that goes with that feature.
	private void checkBrandFeature(String brand) throws LicenseException {
		String feature = "";
		if (brand.equals("CentraLine"))
			feature = "clBacnetUtil";
		else
			feature = "honBacnetUtil";
		if (feature.equals("clBacnetUtil"))
			Sys.getLicenseManager().checkFeature("HoneywellCentraLine", feature);
		else if (feature.equals("honBacnetUtil"))
			Sys.getLicenseManager().checkFeature("SaiaBurgessControls", feature);
	}


	// Does nothing beyond a warning unless the license passes, enabled is set and the service is
	// not already running, so a second enable while running does not start a second set of
	// subscriptions.
	public void startService() {
		boolean ok = false;
		// try to detect and load license
		if (checkLicense() && getEnabled() && !getRunning()) {
			try {
				// Reloads the mapping on every start and replaces the cached map that
				// loadPropertyAssignments answers from.
				propertyAssignmentMap = (HashMap) HonConfigFile.loadPropertyAssignmentMap();
				// An empty mapping counts as a failed start: running stays false, but faultCause
				// is not set for this case.
				if (!propertyAssignmentMap.isEmpty()) ok = true;
			} catch (Exception e) {
				String message = "Error loading Object Mapping File!";
				log.warning(message);
				setFaultCause(message);
				log.log(Level.SEVERE, message + "\n" + e);
			}
			if (ok) {
				try {
					if (sendIAmTicket != null) sendIAmTicket.cancel();
					sendIAmTicket = Clock.schedulePeriodically(this, getSendIAmTelegramFrequency(), sendIAm, null);
				} catch (Exception e) {
					// A failure to schedule the I-Am timer is only logged and does not stop the
					// start. A failure to subscribe, just below, does.
					log.warning("Error starting sendIAmTimer! Can be ignored if this happens at station start!" + e.getMessage());
				}
				try {
					startSubscriptions();
				} catch (Exception e) {
					ok = false;
					log.log(Level.SEVERE, "Unable to subscribe points\n" + e);
				}
			}
			if (ok) {
				setRunning(true);
				log.finer("Hon Bacnet Service status changed, running = " + getRunning());
			} else {
				log.severe("Error starting Hon Bacnet Service!");
			}
		} else {
			log.warning("Error starting Hon Bacnet Service!");
		}
	}

	@Override
	public void started() throws Exception {
		// Runs on every component start, whatever enabled says. It subscribes to user changes,
		// builds the user list and schedules the I-Am timer, which therefore runs even while the
		// service is disabled.
		userSubscriber.subscribe();
		loadUsersList();

		// startService may already have created the ticket, so it is not scheduled a second time
		// here.
		if (sendIAmTicket == null) {
			sendIAmTicket = Clock.schedulePeriodically(this, getSendIAmTelegramFrequency(), sendIAm, null);
		}
	}

	public void stopService() {
		// When the service is not running, this returns at once, so the timer, the subscriptions
		// and the user subscription all stay as they are.
		if (!getRunning()) return;
		if (sendIAmTicket != null) {
			sendIAmTicket.cancel();
			sendIAmTicket = null;
		}
		stopSubscriptions();
		userSubscriber.unsubscribe();
		setRunning(false);
		log.finer("Hon Bacnet Service status changed, running = " + getRunning());
	}

	public void doSendIAm() {
		try {
			BBacnetNetwork network = BBacnetNetwork.bacnet();
			// The cast through Object lets the compiler accept turning the network's declared comm
			// type into BBacnetStack. If the runtime type differs, the catch below logs it.
			BBacnetStack stack = (BBacnetStack) (Object) network.getBacnetComm();
			stack.getServer().iAm();
		}
		catch (Exception e) {
			if (log.isLoggable(Level.SEVERE))
				log.severe("Unable to doSendIAm \n" + e);
		}
	}

	// Returns the map from object type to specifications for this device's vendor, or null when
	// the vendor has no entry or loading fails.
	public  HashMap getPropertyAssignmentMap(BBacnetDevice device) {
		return loadPropertyAssignments(device.getVendorId());
	}

	private  HashMap loadPropertyAssignments(int vendorId) {
		HashMap result = null;
		try 	{
			// The config files are read once; later calls answer from the kept map.
			if (propertyAssignmentMap == null) propertyAssignmentMap = (HashMap) HonConfigFile.loadPropertyAssignmentMap();
			// The outer map is keyed by the vendor id as a decimal string; for example, vendor 17
			// is looked up as "17". Each value maps a BBacnetObjectType to a HashSet of
			// BPropertySpecification.
			result = (HashMap) propertyAssignmentMap.get("" + vendorId);
		} catch (Exception e) {
			log.log(Level.SEVERE, "Unable to get property Assigned Map\n" + e);
		}
		return result;
	}

	public BVector doGetPropertySpecifications(BComponent comp)	{

		BVector result = null;
		// A null argument, or any component that is not a BControlPoint, gives null instead of an
		// empty vector. A control point must have a BBacnetProxyExt and a BACnet device that
		// BacnetHelper can find.
		if ( comp != null &&  comp instanceof BControlPoint) {
			BControlPoint point = (BControlPoint) comp;
			result = doGetPropertySpecifications(BBacnetObjectType.make(((BBacnetProxyExt)point.getProxyExt()).getObjectId().getObjectType()),
					BacnetHelper.findBacnetDevice(point).getVendorId());
		}
		return result;
	}

	public BVector doGetPropertySpecifications(BBacnetObjectType objType, int vendorId) {

		BVector result = new BVector();
		// A vendor id of -1 gives an empty vector without touching the mapping.
		if (vendorId != -1) {
			BPropertySpecification newSpecification;
			HashMap assignMap = loadPropertyAssignments(vendorId);
			// An unknown vendor, an empty map or an object type with no entry all give an empty
			// vector.
			if ( assignMap != null && !assignMap.isEmpty() && assignMap.get(objType) != null)
				for (Iterator iter = ((HashSet)assignMap.get(objType)).iterator(); iter.hasNext();) {
					// Each specification is copied into a new object, so callers can change the
					// results without altering the cached sets. The order follows HashSet
					// iteration.
					newSpecification = new BPropertySpecification();
					newSpecification.copyFrom((BPropertySpecification) iter.next());
					result.add(null, newSpecification);
				}
		}
		return result;
	}

	// Fills in, directly in the cached sets, the display names that are still empty, using the
	// device's PropertyInfo. Later calls to doGetPropertySpecifications copy those names. Entries
	// that already have a name, or that the device has no PropertyInfo for, are left as they are.
	public void doSetNameInPropertySpecificationsFromDevice(BBacnetDevice device) {
		String name;
		BPropertySpecification propSpec;
		HashMap assignMap = (HashMap)loadPropertyAssignments(device.getVendorId());
		if (assignMap != null && !assignMap.isEmpty()) {
			for (Iterator objTypeIter = assignMap.keySet().iterator(); objTypeIter.hasNext(); ) {
				BBacnetObjectType objType = (BBacnetObjectType) objTypeIter.next();
				for (Iterator propsIter = ((HashSet)assignMap.get(objType)).iterator(); propsIter.hasNext(); ) {
					propSpec = (BPropertySpecification) propsIter.next();
					if (propSpec.getDisplayName().length() == 0) {
						PropertyInfo propInfo = device.getPropertyInfo(objType.getOrdinal(), propSpec.getPropertyId());
						if (propInfo != null) {
							name = propInfo.getName();
							// Property ids of 522 and above take their name from BacnetHelper
							// instead of from the device's PropertyInfo.
							if (propSpec.getPropertyId() >= 522) name = BacnetHelper.getPropertyName(propSpec.getPropertyId());
							// The name is escaped with SlotPath.escape, so it can be used as a
							// slot name.
							propSpec.setDisplayName(SlotPath.escape(name));
						}
					}
				}
			}
		}
	}

	// Synchronized on the class so that concurrent callers never get the same id. The first call
	// returns 1.
	public synchronized static int getNextPropertyPointId() {
		return ++pointIdCounter;
	}

	void startSubscriptions() throws Exception {
		getWorker().start();
		// When the worker is running, the subscription goes onto its queue and this method returns
		// at once. Otherwise it runs on the calling thread without subscriberLock.
		if (getWorker().isRunning()) getWorker().post(new SubscribeTask(this));
		else objectSubscriber.subscribe();
	}

	void stopSubscriptions() {
		// The worker is not stopped here. The unsubscribe is posted to it whenever it is running,
		// and otherwise runs inline.
		if (getWorker().isRunning()) getWorker().post(new UnsubscribeTask(this));
		else objectSubscriber.unsubscribe();
	}

	////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////



	public BPropertyValue doReadPointProperty(BHonBacnetPropertyIdentifier propIdentifier) {
		return BacnetHelper.readPointProperty(propIdentifier.getDeviceAddress(),
				propIdentifier.getObjectIdentifier(),
				propIdentifier.getPropertyId(),
				propIdentifier.getArrayIndex());
	}

	public BWritePropertyResult doWritePointProperty(BHonBacnetWritePropertyContainer writePropertyContainer) {
		BHonBacnetPropertyIdentifier propertyIdentifier =  writePropertyContainer.getPropertyIdentifier();
		BPropertyValue propertyValue = writePropertyContainer.getPropertyValue();
		// Logs both ids because the identifier and the value each carry their own property id.
		// Only the identifier's id, array index and priority are passed on to the write.
		log.finer("BHonBacnetService: doWritePointProperty: propIdentifierId = " +
				propertyIdentifier.getPropertyId() + "; propValueId = " + propertyValue.getPropertyId());

		return BacnetHelper.writePointProperty(propertyIdentifier.getDeviceAddress(),
				propertyIdentifier.getObjectIdentifier(),
				propertyIdentifier.getPropertyId(),
				propertyIdentifier.getArrayIndex(),
				propertyIdentifier.getPriorityLevel(),
				propertyValue);
	}

	public void doAddDeviceToPingList(final BBacnetDevice device) {
		// Counts are kept per device handle ord, so each add must be matched by a remove. The work
		// runs on a background thread in call order, so the action returns without waiting on pingLock.
		pingExecutor.execute(new Runnable() {
			public void run() {
				synchronized(pingLock) {
					int count = 1;
					Object found = pingCounts.get(device.getHandleOrd());
					if(found != null) {
						count = ((Integer)found).intValue();
						count++;
					}
					pingCounts.put(device.getHandleOrd(), new Integer(count));

					// The ticket is scheduled only when the first device enters an empty list. For
					// example, adding A gives size 1 and count 1, so the ticket is scheduled;
					// adding A again gives count 2, and adding B gives size 2, and neither
					// reschedules.
					if(pingCounts.size() == 1 && count == 1) {
						if(pingTicket != null) pingTicket.cancel();
						// BRelTime.make takes milliseconds, so the ping procedure runs every 10
						// seconds.
						pingTicket = Clock.schedulePeriodically(self, BRelTime.make(10000L), pingSchedulerProc, null);
					}
				}
			}
		});
	}

	public void doRemoveDeviceFromPingList(final BBacnetDevice device) {
		pingExecutor.execute(new Runnable() {
			public void run() {
				synchronized(pingLock) {
					Object found = pingCounts.get(device.getHandleOrd());
					// A remove for a device that was never added, or that has already dropped to
					// zero, is ignored.
					if(found == null) return;
					int count = ((Integer)found).intValue();
					count--;
					// A device stays in the list until every add has been matched by a remove. For
					// example, count 2 becomes 1 and is stored again, while count 1 becomes 0 and
					// the entry is removed.
					if(count == 0)
						pingCounts.remove(device.getHandleOrd());
					else
						pingCounts.put(device.getHandleOrd(), new Integer(count));

					// The ticket is cancelled only when the last device leaves, which mirrors the
					// condition used for scheduling in doAddDeviceToPingList.
					if(pingCounts.size() == 0) {
						if(pingTicket == null) return;
						pingTicket.cancel();
						pingTicket = null;
					}
				}
			}
		});
	}

	// Runs on each ticket under pingLock, so the list cannot change during a pass. Each ord is
	// resolved against the running station and that device is pinged.
	public void doPingSchedulerProc() {
		synchronized(pingLock) {
			for (Iterator iter = pingCounts.keySet().iterator(); iter.hasNext();) {
				BOrd item = (BOrd)iter.next();
				try {
					BBacnetDevice device = (BBacnetDevice)item.get(Sys.getStation());
					device.ping();
				} catch (Exception e){
					// An ord that cannot be resolved or pinged is dropped whatever its count. The
					// pass then returns at once, before the iterator is used again on the changed
					// map, so the devices after it wait for the next tick.
					pingCounts.remove(item);
					log.log(Level.SEVERE, "Unable to get station for ping\n " + e);
					return;
				}
			}
		}
	}

	// These three methods let other code park and fetch facets per point. The map is keyed by the
	// point object itself and is not cleared by this class except through removeScheduleFacets.
	public void putScheduleFacets(BObject point, BFacets Facets) {
		scheduleFacets.put(point, Facets);
	}

	public BFacets getScheduleFacets(BObject point) {
		return (BFacets)scheduleFacets.get(point);
	}

	public void removeScheduleFacets(BObject point) {
		scheduleFacets.remove(point);
	}

	// Grants at most one refresh per proxy ext within any five-second window. For example, a
	// request at t=0 gets true, at t=3000 gets false, and at t=6000 the old entry, now 6000 ms
	// old, is pruned and the request gets true again.
	public BBoolean doAllowInitalRefresh(BOrd proxyExt) {
		BBoolean answer = BBoolean.make(false);

		try {
			long now = System.currentTimeMillis();
			for (Iterator iter = refreshTimes.keySet().iterator(); iter.hasNext();) {
				BOrd item = (BOrd) iter.next();
				Long testTime = (Long)refreshTimes.get(item);
				// The comparison is strict, so an entry exactly 5000 ms old still blocks a
				// refresh. iter.remove is used so that the map can be pruned while it is being
				// iterated.
				if((now - testTime) > 5000) {
					iter.remove();
				}
			}

			if(! refreshTimes.containsKey(proxyExt)) {
				refreshTimes.put(proxyExt, new Long(System.currentTimeMillis()));
				answer = BBoolean.make(true);
			}

		} catch (Exception e) {
			log.log(Level.SEVERE, "Unable to do Allow Inital Refresh\n" + e);
		}
		return answer;
	}

	// The ord must resolve to a BBacnetVirtualObject. Any other target fails with a cast exception
	// that reaches the caller.
	public void doSetHonTuningPolicyName(BOrd point) {
		((BBacnetVirtualObject) point.resolve(Sys.getStation()).get()).setTuningPolicyName("Hon");
	}

	// Returns true only when an authenticated user passes the adminWrite check on the component. A
	// missing user, or any exception from the check, gives false.
	private boolean hasWritePermission(BComponent comp) {
		try {
			BUser user = BUser.getCurrentAuthenticatedUser();
			if (user != null) {
				user.check(comp, BPermissions.adminWrite);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	// The ord must resolve to a BControlPoint. The result is true exactly when the current user
	// lacks adminWrite on it.
	public BBoolean doIsViewModeReadOnly(BOrd pointord) {

		BControlPoint point = (BControlPoint) pointord.resolve(Sys.getStation()).get();
		return BBoolean.make( ! hasWritePermission( point ) );
	}

	public BVector doCreatePropertyPoints(BOrd pointord) {

		BControlPoint point = (BControlPoint) pointord.resolve(Sys.getStation()).get();
		// Dispatches on the six point classes known here. Any other control point gets an empty
		// vector.
		if (point instanceof BHonBacnetBooleanPoint)
			return ((BHonBacnetBooleanPoint)point).createPropertyPoints();
		else if (point instanceof  BHonBacnetBooleanWritable)
			return ((BHonBacnetBooleanWritable)point).createPropertyPoints();
		else if (point instanceof  BHonBacnetEnumPoint)
			return ((BHonBacnetEnumPoint)point).createPropertyPoints();
		else if (point instanceof  BHonBacnetEnumWritable)
			return ((BHonBacnetEnumWritable)point).createPropertyPoints();
		else if (point instanceof  BHonBacnetNumericPoint)
			return ((BHonBacnetNumericPoint)point).createPropertyPoints();
		else if (point instanceof  BHonBacnetNumericWritable)
			return ((BHonBacnetNumericWritable)point).createPropertyPoints();
		else
			return new BVector();

	}

	public BOrd doCreateBacnetVirtualObject(BOrd pointord) {

		BControlPoint point = (BControlPoint) pointord.resolve(Sys.getStation()).get();
		// Uses the same dispatch as doCreatePropertyPoints. An unknown point type gives
		// BOrd.DEFAULT.
		if (point instanceof BHonBacnetBooleanPoint)
			return ((BHonBacnetBooleanPoint)point).createBacnetVirtualObject();
		else if (point instanceof  BHonBacnetBooleanWritable)
			return ((BHonBacnetBooleanWritable)point).createBacnetVirtualObject();
		else if (point instanceof  BHonBacnetEnumPoint)
			return ((BHonBacnetEnumPoint)point).createBacnetVirtualObject();
		else if (point instanceof  BHonBacnetEnumWritable)
			return ((BHonBacnetEnumWritable)point).createBacnetVirtualObject();
		else if (point instanceof  BHonBacnetNumericPoint)
			return ((BHonBacnetNumericPoint)point).createBacnetVirtualObject();
		else if (point instanceof  BHonBacnetNumericWritable)
			return ((BHonBacnetNumericWritable)point).createBacnetVirtualObject();
		else
			return BOrd.DEFAULT;
	}

	// Makes sure that every listed user has a BBoolean slot in the read-only users component and
	// that the property's enum facets list the users. A new user starts with the value of the
	// "All" slot if there is one, and false otherwise. Existing users keep their value. For
	// example, with users a and b, All=true and b already false, a is added as true and b stays
	// false.
	public void loadUsersList() {
		try {
			List<String> userList = UserUtil.getAllUsers(true);

			int[] valuesArray = new int[userList.size()];
			String[] tagsArray = new String[userList.size()];

			BHonBacnetUser hbus = getHonDataPointViewReadOnlyUsers();
			for (int i = 0; i < userList.size(); i++) {
				// Ordinals are the list positions, so the enum range pairs 0 with the first user,
				// 1 with the second and so on. The pairing changes whenever the user list changes
				// order.
				valuesArray[i] = i;
				tagsArray[i] = userList.get(i);
				BBoolean currentBoolean = BBoolean.make(false);
				if(hbus.get("All") != null)
					currentBoolean = (BBoolean) hbus.get("All");
				if(hbus.get(userList.get(i)) == null)
					hbus.add(userList.get(i), currentBoolean);
				else {
					currentBoolean = (BBoolean) hbus.get(userList.get(i));
					hbus.set(userList.get(i), currentBoolean);
				}

			}

			BDynamicEnum de = BDynamicEnum.make(BEnumRange.make(valuesArray, tagsArray));
			setFacets(getSlot("honDataPointViewReadOnlyUsers"), de.getEnumFacets());
			
            // hbus was read from this same property, so the set branch is the usual path. The add
            // branch covers a slot that looks up as missing by name.
            if(this.get("honDataPointViewReadOnlyUsers") == null){
                this.add("honDataPointViewReadOnlyUsers", hbus);
            } else {
                this.set("honDataPointViewReadOnlyUsers", hbus);            	
            }

		} catch (Exception e) {
			// Any failure while building the list is swallowed and is visible only through
			// BacnetHelper's logger at FINER.
			if (BacnetHelper.log.isLoggable(Level.FINER)) {
				BacnetHelper.log.finer("couldn't load users.");
				BacnetHelper.log.finer(e.getMessage());
			}
		}
	}
}

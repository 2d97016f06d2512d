/*
 * Numeric control point that drives its BACnet object by writing BACnet properties and supplies
 * BACnet details to the user interface. Operation-mode changes, manual and auto switching, and
 * offset writes all go through BacnetHelper.invokeWritePointProperty. Property points and the
 * virtual object are built by PropertyPointAssigner behind two actions. getPropertySpecifications
 * and getBacnetVirtualObject call those actions directly inside a station, or through
 * BHonBacnetService over the Fox session when there is no station. The property-point vector and
 * the virtual object are each cached on the instance, and getAgents reorders the view list and
 * hides the point-log view unless linkedLogLocation resolves.
 */
package com.honeywell.hon.rt.point;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.rt.bacnetservice.PropertyPointAssigner;
import com.honeywell.hon.rt.helper.BHonNumericOperationModeArgs;
import com.honeywell.hon.rt.helper.BPropertyValue;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.helper.TrendLogLinkHelper;
import com.tridium.fox.sys.BFoxSession;

import java.util.HashMap;
import java.util.logging.Level;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.control.BNumericPoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
	@NiagaraProperty(
		name = "alarmViewHyperlink",
		type = "baja:Ord",
		defaultValue = "BOrd.DEFAULT ",
		flags = 8
	),
	@NiagaraProperty(
		name = "isHistroyParsed",
		type = "boolean",
		defaultValue = "false",
		flags = 5
	)
})
@NiagaraActions({
	@NiagaraAction(
		name = "setOperationMode",
		parameterType = "operationMode:HonNumericOperationModeArgs",
		defaultValue = "new BHonNumericOperationModeArgs()"
	),
	@NiagaraAction(
			name = "createPropertyPoints",
			returnType = "BVector",
			flags = 2052
	),
	@NiagaraAction(
			name = "createBacnetVirtualObject",
			returnType = "BOrd",
			flags = 2052
	)		
})
public class BHonBacnetNumericPoint extends BNumericPoint implements IHonBacnetPoint {

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	//region Property "alarmViewHyperlink"

	/**
	 * Slot for the <i>alarmViewHyperlink</i> property.
	 * @see com.honeywell.hon.rt.point.BHonBacnetNumericPoint#getAlarmViewHyperlink
	 * @see com.honeywell.hon.rt.point.BHonBacnetNumericPoint#setAlarmViewHyperlink
	 */
	public static final Property alarmViewHyperlink = newProperty(8, BOrd.DEFAULT, null);

	/**
	 * Get the <i>alarmViewHyperlink</i> property.
	 * @see com.honeywell.hon.rt.point.BHonBacnetNumericPoint#alarmViewHyperlink
	 */
	public BOrd getAlarmViewHyperlink() { return (BOrd)get(alarmViewHyperlink); }

	/**
	 * Set the <i>alarmViewHyperlink</i> property.
	 * @see com.honeywell.hon.rt.point.BHonBacnetNumericPoint#alarmViewHyperlink
	 */
	public void setAlarmViewHyperlink(BOrd v) { set(alarmViewHyperlink, v, null); }

	//endregion

	//region Property "isHistroyParsed"

	/**
	 * Slot for the <i>isHistroyParsed</i> property.
	 * @see com.honeywell.hon.rt.point.BHonBacnetNumericPoint#getIsHistroyParsed
	 * @see com.honeywell.hon.rt.point.BHonBacnetNumericPoint#setIsHistroyParsed
	 */
	public static final Property isHistroyParsed = newProperty(5, false, null);

	/** Get the <i>isHistroyParsed</i> property. */
	public boolean getIsHistroyParsed() { return getBoolean(isHistroyParsed); }

	/** Set the <i>isHistroyParsed</i> property. */
	public void setIsHistroyParsed(boolean v) { setBoolean(isHistroyParsed, v, null); }

	//endregion

	//region Action "setOperationMode"

	/**
	 * Slot for the <i>setOperationMode</i> action.
	 * @see com.honeywell.hon.rt.point.BHonBacnetNumericPoint#setOperationMode(com.honeywell.hon.rt.helper.BHonNumericOperationModeArgs parameter)
	 */
	public static final Action setOperationMode = newAction(0, new BHonNumericOperationModeArgs(), null);

	/** Invoke the <i>setOperationMode</i> action. */
	public void setOperationMode(BHonNumericOperationModeArgs parameter) { invoke(setOperationMode, parameter, null); }

	//endregion

	//region Action "createPropertyPoints"

	/**
	 * Slot for the <i>createPropertyPoints</i> action.
	 * @see com.honeywell.hon.rt.point.BHonBacnetNumericPoint#createPropertyPoints()
	 */
	public static final Action createPropertyPoints = newAction(2052,  null);

	/** Invoke the <i>createPropertyPoints</i> action. */
	public BVector createPropertyPoints() { return (BVector)invoke(createPropertyPoints, null, null); }
	//endregion

	//region Action "createBacnetVirtualObject"
	
	public static final Action createBacnetVirtualObject = newAction(2052,  null);
	
	public BOrd createBacnetVirtualObject() { return (BOrd)invoke(createBacnetVirtualObject, null, null); }
	//endregion

	//region Type

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BHonBacnetNumericPoint.class);

	//endregion

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	private TrendLogLinkHelper trendLogLinkHelper = new TrendLogLinkHelper();

	@Override
	public void changed(Property property, Context context){
		// Changes that arrive before the component is running are dropped, so the base point's
		// change handling runs only once the point has started.
		if(!this.isRunning()){return;}

		super.changed(property, context);
	}

	@Override
	public void started() throws Exception {
		super.started();

		// Only points started after the station reaches steady state get this check; points
		// started during boot skip it.
		if(Sys.atSteadyState()){

			try {
				// A proxy ext that is not a BACnet proxy, or a null one, throws here; the catch
				// logs it as SEVERE and startup continues.
				BBacnetProxyExt proxy = (BBacnetProxyExt)this.getProxyExt();
				// For object type 12, flag bit 4 is ORed into the action's existing flags, so the
				// other flag bits stay as they were.
				if (proxy.getObjectId().getObjectType()==12){
					setFlags(setOperationMode, 4 | getFlags(setOperationMode));
				}
			}
			catch (Exception e){
				BacnetHelper.log.log(Level.SEVERE, "Unable to start \n" + e);
			}
		}

	}

	// Private cached property point vector
	private BVector propertyPoints = null;
	private byte propertyPointsCallCount = 0;

	// A true mode returns the object to normal by clearing OUT_OF_SERVICE. False first sets
	// OUT_OF_SERVICE and then writes the args' present value as an integer, so the value is
	// written only after the object is out of service. Holding the instance lock serializes this
	// with doCreatePropertyPoints.
	public void doSetOperationMode(BHonNumericOperationModeArgs mode) {
		synchronized(this){
			BHonBacnetNumericPoint point = this;
			if (mode.getOperationMode()) {
				BacnetHelper.invokeWritePointProperty(point, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE,BBoolean.make(false)));
			}
			else {
				BacnetHelper.invokeWritePointProperty(point, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE,BBoolean.make(true)));
				BacnetHelper.invokeWritePointProperty(point, new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE,BInteger.make(mode.getPresentValue())));
			}

		}
	}

	// Builds the property-point vector once, under the instance lock, and returns the same vector
	// on every later call; it is never rebuilt. A null result from the assigner is not kept, so
	// the next call tries again.
	public BVector doCreatePropertyPoints() {
		synchronized(this){
			propertyPointsCallCount++;
			// Once created, the cached vector is returned
			if (propertyPoints != null)
				return propertyPoints;
			propertyPoints = PropertyPointAssigner.createPropertyPoints(this);
			return propertyPoints;
		}
	}

	@Override
	public AgentList getAgents(Context cx) {
		AgentList al = (AgentList)super.getAgents(cx);

		int pxCount = 0;
		// Counts the Px and Hx view agents; the next loop uses this count as the target index.
		for(int i = 0; i<al.size(); i++){
			if((al.get(i).getAgentType().is(BacnetHelper.pxView)) || (al.get(i).getAgentType().is(BacnetHelper.hxView))){
				pxCount++;
			}
		}

		for(int i = 0; i<al.size(); i++){

			if(al.get(i).getAgentType().is(BacnetHelper.typeInfo("hon:honBacnetPointProperties"))){
				// Moves the properties agent down by adjacent swaps until it sits at index
				// pxCount. For example, with pxCount 2 and the agent at index 5, the swaps (5,4),
				// (4,3) and (3,2) leave it at index 2. If the agent is already at or above
				// pxCount, nothing moves.
				for(int j = i; j>pxCount;j-- ){
					al.swap(j, j-1);
				}
				break;
			}

		}
		// The point-log view goes to the end of the list first. The steps below remove it unless
		// linkedLogLocation is set, is not blank, and resolves to an object.
		al.toBottom("honBACnetUtilities:PointLog");			
		if (this.get("linkedLogLocation")==null)
		{
			al.remove("honBACnetUtilities:PointLog");
			return al;
		}
		try{
			if (this.get("linkedLogLocation").toString().trim().equals(""))
			{
				al.remove("honBACnetUtilities:PointLog");
				return al;
			}
			BOrd logOrd=BOrd.make(this.get("linkedLogLocation").toString().trim());
			
		
			if(logOrd.get() ==null){
				al.remove("honBACnetUtilities:PointLog");
				return al;
			}
			// Records that the log location resolved successfully; the catch block reads this
			// flag.
			this.setIsHistroyParsed(true);
		}catch(Exception e){
			// On failure the view is removed and the flag is reset when a station is present or
			// when no earlier resolution succeeded. Without a station and with the flag already
			// true, the view is kept.
			if(Sys.getStation()!=null || !getIsHistroyParsed()){
				this.setIsHistroyParsed(false);
				al.remove("honBACnetUtilities:PointLog");
				return al;
			}
		}
		return al;
	}

	/**
	 * Returns the cached property point vector.
	 */
	public BVector getPropertyPointOrds(){
		// Stays null until doCreatePropertyPoints has produced a vector; this getter never starts
		// creation itself.
		return propertyPoints;
	}


	public BBacnetDevice findBacnetDevice() {

		return BacnetHelper.findBacnetDevice(this);
	}


	@Override
	@SuppressWarnings("unchecked")
	public HashMap getPropertySpecifications(){

		try {

			BVector pPoints = null;
			
			BHonBacnetService service = null;
			
			// With no local station, the Bacnet service is looked up through this point's Fox
			// session so that creation runs on the station. If the lookup yields null, the action
			// is invoked directly instead.
			if(Sys.getStation()==null){
			
				service = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get((BFoxSession)this.getSession());
			}
			
			if(service!=null){
				// this is done when we are in the workbench
				pPoints = service.createPropertyPoints(this.getHandleOrd());
			}
			else{
				pPoints = this.createPropertyPoints();
			}
		
			
			// Each dynamic property of the vector must hold a BInteger, and its int value becomes
			// the map key. Equal values collapse into one entry, and a slot of any other type
			// throws into the catch.
			Property[] propertyArray = pPoints.getDynamicPropertiesArray();

			HashMap<Integer,BInteger> propertySpecifications = new HashMap<Integer,BInteger> ();

			for(int i = 0; i<propertyArray.length;i++){

				propertySpecifications.put(((BInteger)(pPoints.get(propertyArray[i]))).getInt() , ((BInteger)(pPoints.get(propertyArray[i]))));
			}

			return propertySpecifications;

		} catch (Exception e) {
				// Any failure, including a null vector or a session that is not a BFoxSession,
				// returns an empty map rather than null.
				BacnetHelper.log.warning("BHonBacnetNumericPoint: getPropertySpecifications: " + e);
				return new HashMap<Integer,BInteger> ();
		}

	}

	public BOrd doCreateBacnetVirtualObject(){

		return PropertyPointAssigner.createBacnetVirtualObjectOrd(this);
	}

	/*
	 * Resolves and caches the point's BACnet virtual object; on failure the cached value is returned.
	 */

	private BBacnetVirtualObject cachedVirtualObject=null;
	@Override
	public BBacnetVirtualObject getBacnetVirtualObject(){
		
		try {
			// Only a non-null result is kept. A null ord throws into the catch, and a get that
			// returns null leaves the field null, so the next call tries again.
			if(cachedVirtualObject==null){
				
				BHonBacnetService service = null;
				
				BOrd bacnetOrd =null;
				
				if(Sys.getStation()==null){
				
					service = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get((BFoxSession)this.getSession());
				}
				
				if(service!=null){
					//this is done when we are in the workbench
					bacnetOrd = service.createBacnetVirtualObject(this.getHandleOrd());
				}
				else{
					bacnetOrd = this.createBacnetVirtualObject();
				}
				
				cachedVirtualObject = (BBacnetVirtualObject)bacnetOrd.get(this);
			}
			
			return cachedVirtualObject;
			
		} catch (Exception e) {
			BacnetHelper.log.warning("BHonBacnetNumericPoint: getBacnetVirtualObject: " + e);
			// Returns the previously cached value, which is null if no resolution ever succeeded.
			return cachedVirtualObject;
		}
	}

	@Override
	public void setPointToAuto() {
		BacnetHelper.log.info("BHonBacnetNumericPoint: setPointToAuto: ");
		// Auto means clearing OUT_OF_SERVICE; present value is not written.
		BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE,BBoolean.make(false)));
		
	}

	@Override
	public void setPointToManual(BValue val) {
		BacnetHelper.log.info("BHonBacnetNumericPoint: setPointToManual: ");
		// OUT_OF_SERVICE is set before the value is written. val must be a BDouble, otherwise the
		// cast on the next line throws ClassCastException to the caller.
		BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE,BBoolean.make(true)));
		BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE,(BDouble)val));
		
	}
	
	@Override
	public void descendantsStarted() throws Exception {
		
		super.descendantsStarted();
		// The point is queued for trend-log linking only after the base class has started all
		// descendants.
		trendLogLinkHelper.addToQueue(this);
		
	}

	
	public void setPointOffset(BValue val) {
		BacnetHelper.log.info("BHonBacnetNumericPoint: setPointOffset: ");
		// Writes property 761 through the same helper as the other writes; val must be a BDouble,
		// or the cast throws to the caller.
		BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(761,(BDouble)val));
		
	}
	
	
}

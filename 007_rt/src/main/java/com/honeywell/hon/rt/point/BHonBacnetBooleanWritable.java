/*
 * Adds BACnet-aware commanding to a Niagara boolean writable point: set, active, inactive and auto
 * requests become BACnet writes of PRESENT_VALUE or RELINQUISH_DEFAULT at a priority read from a
 * Honeywell tuning policy on the point's proxy extension. The level found for an override is kept
 * in activePriority and the one found for a set in setPriority, so a later auto or setToAuto
 * relinquishes at the slot that was written. A point counts as commandable only when a dynamic
 * property's default value lists the token "87"; for other points a set writes without a priority
 * and active, inactive and auto mostly use the inherited writable handling. Property points and
 * the BACnet virtual object are created on demand and cached, through the BHonBacnetService
 * reached over the fox session when no station is running locally. The agent list is reordered,
 * and the point log agent is offered only when a linked log location resolves.
 */
package com.honeywell.hon.rt.point;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.rt.bacnetservice.BHonBacnetTuningPolicy;
import com.honeywell.hon.rt.bacnetservice.PropertyPointAssigner;
import com.honeywell.hon.rt.helper.BHonTuningPolicyPriorityArray;
import com.honeywell.hon.rt.helper.BPropertyValue;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.helper.TrendLogLinkHelper;
import com.tridium.fox.sys.BFoxSession;

import java.util.HashMap;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.bacnet.point.BBacnetBooleanProxyExt;
import javax.baja.bacnet.point.BBacnetTuningPolicy;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.util.BOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The hand-written slot declarations below carry the same flags and defaults as these annotations
 * and must be kept in step with them.
 */
@NiagaraType
@NiagaraActions({
		@NiagaraAction(name = "createPropertyPoints", returnType = "BVector", flags = 2052),
		@NiagaraAction(name = "createBacnetVirtualObject", returnType = "BOrd", flags = 2052),
		@NiagaraAction(name="setToAuto",
		          flags=256) })
@NiagaraProperties({
		@NiagaraProperty(name = "alarmViewHyperlink", type = "baja:Ord", defaultValue = "BOrd.DEFAULT ", flags = 8),
		@NiagaraProperty(name = "isHistroyParsed", type = "boolean", defaultValue = "false", flags = 5) })
public class BHonBacnetBooleanWritable extends BBooleanWritable implements
		IHonBacnetPoint {

	// //////////////////////////////////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code alarmViewHyperlink} property.
	 * 
	 * @see #getAlarmViewHyperlink
	 * @see #setAlarmViewHyperlink
	 */
	public static final Property alarmViewHyperlink = newProperty(
			8, BOrd.DEFAULT, null);

	public BOrd getAlarmViewHyperlink() {
		return (BOrd) get(alarmViewHyperlink);
	}

	public void setAlarmViewHyperlink(BOrd v) {
		set(alarmViewHyperlink, v, null);
	}

	/**
	 * Slot for the {@code isHistroyParsed} property.
	 * 
	 * @see #getIsHistroyParsed
	 * @see #setIsHistroyParsed
	 */
	public static final Property isHistroyParsed = newProperty(
			5, false, null);

	public boolean getIsHistroyParsed() {
		return getBoolean(isHistroyParsed);
	}

	public void setIsHistroyParsed(boolean v) {
		setBoolean(isHistroyParsed, v, null);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Actions
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code createPropertyPoints} action.
	 * 
	 * @see #createPropertyPoints()
	 */
	public static final Action createPropertyPoints = newAction(2052, null);

	/**
	 * Invoke the {@code createPropertyPoints} action.
	 * 
	 * @see #createPropertyPoints
	 */
	public BVector createPropertyPoints() {
		return (BVector) invoke(createPropertyPoints, null, null);
	}

	/**
	 * Slot for the {@code createBacnetVirtualObject} action.
	 * 
	 * @see #createBacnetVirtualObject()
	 */
	public static final Action createBacnetVirtualObject = newAction(
			2052, null);

	/**
	 * Invoke the {@code createBacnetVirtualObject} action.
	 * 
	 * @see #createBacnetVirtualObject
	 */
	public BOrd createBacnetVirtualObject() {
		return (BOrd) invoke(createBacnetVirtualObject, null, null);
	}

	/**
	 * Slot for the {@code setToAuto} action.
	 * 
	 * @see #setToAuto()
	 */
	public static final Action setToAuto = newAction(256, null);

	/**
	 * Invoke the {@code setToAuto} action.
	 * 
	 * @see #setToAuto
	 */
	public void setToAuto() {
		invoke(setToAuto, null, null);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Type
	// //////////////////////////////////////////////////////////////////////////

	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BHonBacnetBooleanWritable.class);

	// Used once, in descendantsStarted, to queue this point for trend log linking.
	private TrendLogLinkHelper trendLogLinkHelper = new TrendLogLinkHelper();
	// Priority level (1 to 16, 17 for relinquish default, 0 when none was found) last read from
	// the override array by doActive or doInactive, or adopted by an auto request when still 0;
	// auto relinquishes at this slot.
	private int activePriority;
	// Counterpart of activePriority for the set array: overwritten by every doSet and read by
	// doSetToAuto to relinquish the slot the last set wrote.
	private int setPriority;
	// Once non-null it is returned as is; reads and writes happen under the lock in
	// doCreatePropertyPoints.
	private BVector propertyPoints = null;
	// Counts every call to doCreatePropertyPoints, cached or not; being a byte, it wraps to -128
	// after 127.
	private byte createCount = 0;
	// Stays null, so each call of getBacnetVirtualObject tries again, until an ord resolves.
	private BBacnetVirtualObject virtualObject = null;

	public void changed(Property p, Context c) {

		// Property changes that arrive while the component is not running are dropped before the
		// inherited handling sees them.
		if (!isRunning())
			return;
		super.changed(p, c);

	}

	// Backs the createPropertyPoints action; the lock makes the null check and the fill one step,
	// so concurrent callers share one vector and PropertyPointAssigner runs only once per
	// instance.
	public BVector doCreatePropertyPoints() {
		synchronized (this) {

			createCount++;

			if (propertyPoints != null) {
				return propertyPoints;
			}

			propertyPoints = PropertyPointAssigner.createPropertyPoints(this);
			return propertyPoints;
		}
	}

	public void doSet(BBoolean v) {
		BacnetHelper.log.info("BHonBacnetBooleanWritable: doSet: v = " + v);
		int objType = -1;
		// Example: a set array yielding 10 on a commandable point writes PRESENT_VALUE at priority
		// 10; yielding 0, as with no Hon tuning policy, falls to the last branch.
		setPriority = identifyPriorityLevel(true);
		if (setPriority > 0 && setPriority <= 16 && isCommandable()) {
			BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(
					BBacnetPropertyIdentifier.PRESENT_VALUE, v), objType,
					setPriority);
		} else if (setPriority == 17 && isCommandable()) {
			// Level 17 stands for relinquish default, so the value becomes the BACnet fallback
			// used when every priority slot is empty.
			BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(
					BBacnetPropertyIdentifier.RELINQUISH_DEFAULT, v));
		} else {
			// Non-commandable points, or a level outside 1 to 17, get a PRESENT_VALUE write with
			// no priority.
			BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(
					BBacnetPropertyIdentifier.PRESENT_VALUE, v));
		}
	}

	// Scans the child components and returns the level from the last BBacnetBooleanProxyExt whose
	// tuning policy passes BacnetHelper.isHonTuningPolicy, reading the set array when doSet is
	// true and the override array otherwise; 0 means no such extension was found.
	private int identifyPriorityLevel(boolean doSet) {
		int priorityLevel = 0;
		try {
			for (BComponent component : this.getChildComponents()) {
				if (component instanceof BBacnetBooleanProxyExt) {
					BBacnetTuningPolicy tuningPolicy = (BBacnetTuningPolicy) ((BBacnetBooleanProxyExt) component)
							.getTuningPolicy();
					if (BacnetHelper.isHonTuningPolicy(tuningPolicy)) {
						BHonTuningPolicyPriorityArray priorityArray;
						if (doSet) {
							priorityArray = ((BHonBacnetTuningPolicy) tuningPolicy)
									.getPropertiesForCommandableObject()
									.getPrioritySet();
						} else {
							priorityArray = ((BHonBacnetTuningPolicy) tuningPolicy)
									.getPropertiesForCommandableObject()
									.getPriorityOverride();
						}
						priorityLevel = BacnetHelper
								.constructPriorityLevel(priorityArray);
						BacnetHelper.log
								.info("BHonBacnetBooleanWritable: doSet.identifyAppropriatePriority level is "
										+ priorityLevel);

					}
				}
			}
		} catch (ClassCastException e) {
			// A failed cast ends the scan, and the level found up to then, 0 if none, is returned.
			BacnetHelper.log
					.info("Unable to identifyAppropriatePriority level !!");

		}
		return priorityLevel;
	}

	// On a commandable point, writes a BACnet null to PRESENT_VALUE at the override level; when
	// the level is 17 it returns without writing anything.
	public void doAuto() {
		BacnetHelper.log.info("BHonBacnetBooleanWritable: doAuto: ");
		{

			if (this.isCommandable()) {
				int priorityLevel = identifyPriorityLevel(false);
				if (priorityLevel == 17) {
					BacnetHelper.log
							.info("BHonBacnetBooleanWritable: doAuto: Priority Level is Relinquish Default");
					return;
				}
				// activePriority is 0 when no doActive or doInactive has stored a level; adopting
				// the current one makes the comparison below take the first branch.
				if (activePriority == 0) {
					activePriority = priorityLevel;
				}

				BPropertyValue propertyValue = new BPropertyValue(
						BBacnetPropertyIdentifier.PRESENT_VALUE, BBacnetNull.DEFAULT);
				int objectType = -1;
				// Example: doActive stored 5 and the policy now yields 9, so the null goes to 5,
				// clearing the slot actually set, and in8 is left as is; if both are 9, slot 9 is
				// cleared and in8 is reset to a null-status false.
				if (priorityLevel == activePriority) {
					BacnetHelper.invokeWritePointProperty(this, propertyValue,
							objectType, priorityLevel);
					setIn8(new BStatusBoolean(false, BStatus.nullStatus));
				} else {
					BacnetHelper.invokeWritePointProperty(this, propertyValue,
							objectType, activePriority);
				}

			} else {
				// Non-commandable: when in8 already has null status the null is written straight
				// to priority 8; otherwise the inherited auto runs.
				BStatusBoolean in8 = this.getIn8();
				if (in8.getStatus() == BStatus.nullStatus) {
					BPropertyValue propertyValue = new BPropertyValue(
							BBacnetPropertyIdentifier.PRESENT_VALUE,
							BBacnetNull.DEFAULT);
					int objectType = -1;
					BacnetHelper.invokeWritePointProperty(this, propertyValue,
							objectType, 8);
				} else {

					super.doAuto();
				}
			}
		}
	}
	
	// Reached through IHonBacnetPoint; runs the same steps as doAuto, including the activePriority
	// update and the in8 reset, without invoking the auto action.
	@Override
	public void setPointToAuto(){
		
		BacnetHelper.log.info("BHonBacnetBooleanWritable: setPointToAuto: ");
		{

			if (this.isCommandable()) {
				int priorityLevel = identifyPriorityLevel(false);
				if (priorityLevel == 17) {
					BacnetHelper.log
							.info("BHonBacnetBooleanWritable: doAuto: Priority Level is Relinquish Default");
					return;
				}
				if (activePriority == 0) {
					activePriority = priorityLevel;
				}

				BPropertyValue propertyValue = new BPropertyValue(
						BBacnetPropertyIdentifier.PRESENT_VALUE, BBacnetNull.DEFAULT);
				int objectType = -1;
				if (priorityLevel == activePriority) {
					BacnetHelper.invokeWritePointProperty(this, propertyValue,
							objectType, priorityLevel);
					setIn8(new BStatusBoolean(false, BStatus.nullStatus));
				} else {
					BacnetHelper.invokeWritePointProperty(this, propertyValue,
							objectType, activePriority);
				}

			} else {
				BStatusBoolean in8 = this.getIn8();
				if (in8.getStatus() == BStatus.nullStatus) {
					BPropertyValue propertyValue = new BPropertyValue(
							BBacnetPropertyIdentifier.PRESENT_VALUE,
							BBacnetNull.DEFAULT);
					int objectType = -1;
					BacnetHelper.invokeWritePointProperty(this, propertyValue,
							objectType, 8);
				} else {

					super.doAuto();
				}
			}
		}
	}

	@Override
	public void setPointToManual(BValue value) {
		BacnetHelper.log.info("BHonBacnetBooleanWritable: setPointToManual: ");
		// value must be a BBoolean or the cast throws; the fresh BOverride is passed on, so
		// doActive or doInactive choose their path from its duration.
		if (((BBoolean) value).getBoolean()) {
			this.active(new BOverride());
		} else {
			this.inactive(new BOverride());
		}
	}

	public void doActive(BOverride override) {
		// A timed override (duration above zero) uses the inherited handling and leaves
		// activePriority alone; an untimed one is routed by the override array level, which is
		// stored for a later auto.
		BRelTime duration = override.getDuration();
		BValue val = override.get("value");
		if (duration.getMillis() > 0) {
			super.doActive(override);
		} else {
			BacnetHelper.log
					.info("BHonBacnetBooleanWritable: doActive:: value = " + val);
			int objType = -1;
			activePriority = identifyPriorityLevel(false);
			if (activePriority > 0 && activePriority <= 16 && isCommandable()) {
				BPropertyValue propertyValue = new BPropertyValue(
						BBacnetPropertyIdentifier.PRESENT_VALUE, BBoolean.TRUE);
				BacnetHelper.invokeWritePointProperty(this, propertyValue,
						objType, activePriority);
				// in8 is the point's own level-8 input, so at priority 8 the inherited action
				// records the override locally; other levels are mirrored into the matching
				// priority slot by BacnetHelper.
				if (activePriority == 8) {
					super.doActive(override);
				} else {
					BacnetHelper.setValueOnPrioritySlotOfPoint(this,
							activePriority, BBoolean.TRUE);
				}
			} else if (activePriority == 17 && isCommandable()) {
				// Level 17 stores TRUE as RELINQUISH_DEFAULT and updates no local slot.
				BacnetHelper.invokeWritePointProperty(
						this,
						new BPropertyValue(BBacnetPropertyIdentifier.RELINQUISH_DEFAULT,
								BBoolean.TRUE));
			} else {
				// Level 0, a level above 17, or a non-commandable point get the inherited
				// override.
				super.doActive(override);
			}
		}

	}

	public void doInactive(BOverride override) {
		// Mirrors doActive with FALSE: the same duration test, priority routing and activePriority
		// update.
		BRelTime duration = override.getDuration();
		BValue val = override.get("value");

		if (duration.getMillis() > 0) {
			super.doInactive(override);
		} else {
			BacnetHelper.log
					.info("BHonBacnetBooleanWritable: doInactive: value = "
							+ val);
			int objType = -1;
			activePriority = identifyPriorityLevel(false);
			if (activePriority > 0 && activePriority <= 16 && isCommandable()) {
				BPropertyValue propertyValue = new BPropertyValue(
						BBacnetPropertyIdentifier.PRESENT_VALUE, BBoolean.FALSE);
				BacnetHelper.invokeWritePointProperty(this, propertyValue,
						objType, activePriority);
				if (activePriority == 8) {
					super.doInactive(override);
				} else {
					BacnetHelper.setValueOnPrioritySlotOfPoint(this,
							activePriority, BBoolean.FALSE);
				}
			} else if (activePriority == 17 && isCommandable()) {
				BacnetHelper.invokeWritePointProperty(
						this,
						new BPropertyValue(BBacnetPropertyIdentifier.RELINQUISH_DEFAULT,
								BBoolean.FALSE));
			} else {
				super.doInactive(override);
			}
		}

	}

	public AgentList getAgents(Context c) {

		// The first pass counts px and hx view agents; the properties agent is then bubbled up to
		// that index, and the point log agent is kept only if the linked log resolves.
		AgentList agents = super.getAgents(c);
		int countHistry = 0;
		for (int i = 0; i < agents.size(); i++) {
			TypeInfo histryType = agents.get(i).getAgentType();
			if (histryType.is(BacnetHelper.pxView)
					|| histryType.is(BacnetHelper.hxView)) {
				countHistry++;
			}
		}
		for (int i = 0; i < agents.size(); i++) {
			TypeInfo agentType = agents.get(i).getAgentType();
			if (agentType.is(BacnetHelper.typeInfo("hon:honBacnetPointProperties"))) {
				// move the point properties agent up to just after the px/hx views
				for (int j = i; j > countHistry; j--) {
					agents.swap(j, j - 1);
				}
				break;
			}
		}

		// Moved to the bottom before the checks, so when it stays it ends the list.
		agents.toBottom("honBACnetUtilities:PointLog");

		// linkedLogLocation is a dynamic slot; missing, blank or resolving to null all hide the
		// point log agent, and a resolved ord marks the history as parsed.
		if (this.get("linkedLogLocation") == null) {
			agents.remove("honBACnetUtilities:PointLog");
			return agents;
		} else {
			try {
				if (this.get("linkedLogLocation").toString().trim().equals("")) {
					agents.remove("honBACnetUtilities:PointLog");
					return agents;
				} else if ((BOrd.make(this.get("linkedLogLocation").toString()
						.trim()).get()) == null) {
					agents.remove("honBACnetUtilities:PointLog");
					return agents;
				} else {
					this.setIsHistroyParsed(true);
					return agents;
				}
			} catch (Exception e) {
				// the linked log could not be resolved; outside a station an
				// already parsed history keeps the agent
				if (Sys.getStation() == null && this.getIsHistroyParsed()) {
					return agents;
				}
				// Any other failure clears the flag, so the point log agent stays hidden until a
				// later call resolves the ord again.
				this.setIsHistroyParsed(false);
				agents.remove("honBACnetUtilities:PointLog");
				return agents;
			}
		}

	}

	public HashMap getPropertySpecifications() {
		// Maps each property id in the property point vector to the same id as a BInteger. With no
		// local station the vector comes from the remote service for this point's handle ord;
		// otherwise, or when the lookup returns null, the local createPropertyPoints action is
		// invoked.
		try {
			BHonBacnetService service = null;
			if (Sys.getStation() == null) {
				BOrd ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
				service = (BHonBacnetService) ord.get((BFoxSession)this.getSession());
			}
			BVector vector = null;
			if (service != null) {
				vector = service.createPropertyPoints(this.getHandleOrd());
			} else {
				vector = this.createPropertyPoints();
			}

			Property[] pArray = vector.getDynamicPropertiesArray();
			HashMap propertyIdas = new HashMap();
			for (int j = 0; j < pArray.length; j++) {
				// Each dynamic property of the vector must hold a BInteger, or the cast throws and
				// the empty map is returned; repeated ids collapse into one entry.
				propertyIdas.put(((BInteger) vector.get(pArray[j])).getInt(),
						((BInteger) vector.get(pArray[j])));
			}
			return propertyIdas;
		} catch (Exception e) {
			// the property ids could not be read; record why before returning an empty map
			BacnetHelper.log.warning("BHonBacnetBooleanWritable: getPropertySpecifications: " + e);
		}
		return new HashMap();
	}

	public BOrd doCreateBacnetVirtualObject() {
		return PropertyPointAssigner.createBacnetVirtualObjectOrd(this);
	}

	@Override
	public BBacnetVirtualObject getBacnetVirtualObject() {

		// The ord comes from the remote service when no station is running and one is found, else
		// from the local action, and is resolved relative to this point; on any failure the cached
		// value, possibly null, is returned.
		try {

			if (virtualObject == null) {
				BOrd ord = null;
				BHonBacnetService service = null;
				if (Sys.getStation() == null) {
					ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
					service = (BHonBacnetService) ord.get((BFoxSession) this.getSession());
				}
				if (service != null) {
					ord = service.createBacnetVirtualObject(getHandleOrd());
				} else {
					ord = this.createBacnetVirtualObject();
				}
				virtualObject = (BBacnetVirtualObject) ord.get(this);
			}

			return virtualObject;
		} catch (Exception e) {
			// the virtual object could not be resolved; record why before returning what is cached
			BacnetHelper.log.warning("BHonBacnetBooleanWritable: getBacnetVirtualObject: " + e);
		}
		return virtualObject;
	}

	private boolean isCommandable() {
		// True when the default value of any dynamic property, split on ";", holds the exact token
		// "87": "5;87" matches, "875" does not. Evaluated on every call, so adding or removing
		// such a property changes the routing at once.
		Property[] pArray = this.getDynamicPropertiesArray();
		for (int j = 0, len = pArray.length; j < len; j++) {
			Property property = pArray[j];
			String[] objectTypes = property.getDefaultValue().toString().split(";");
			for (String objectTypeString : objectTypes) {
				if ("87".equals(objectTypeString))
					return true;
			}
		}
		return false;

	}

	/*
	 * 
	 * This method is responsible for set Point to Auto .
	 * 
	 */
	public void doSetToAuto() {
		// Relinquishes a set rather than an override: uses the set array and setPriority and,
		// unlike doAuto, never touches in8. Example: the last doSet wrote at 10 and the policy now
		// yields 12, so the null goes to 10.
		BacnetHelper.log
				.info("BHonBacnetBooleanWritable: doSetToAuto: ");
		if (this.isCommandable()) {
			int priorityLevel = identifyPriorityLevel(true);
			if (priorityLevel == 17) {
				BacnetHelper.log
						.info("BHonBacnetBooleanWritable: doSetToAuto: Priority Level is 17 i.e Relinquish Default");
				return;
			}
			// 0 means no doSet has stored a level; adopting the current one sends the write there.
			if (setPriority == 0) {
				setPriority = priorityLevel;
			}
			BPropertyValue propertyValue = new BPropertyValue(
					BBacnetPropertyIdentifier.PRESENT_VALUE, BBacnetNull.DEFAULT);
			int objectType = -1;
			if (priorityLevel == setPriority) {
				BacnetHelper.invokeWritePointProperty(this, propertyValue,
						objectType, priorityLevel);
			} else {
				BacnetHelper.invokeWritePointProperty(this, propertyValue,
						objectType, setPriority);
			}
		} else {
			BacnetHelper.log
					.info("BHonBacnetBooleanWritable: doSetToAuto: Cannot perform as Point is non commandable!!");
		}
	}

	public void descendantsStarted() throws Exception {

		// The inherited start runs first; if it throws, the point is not queued for trend log
		// linking.
		super.descendantsStarted();
		trendLogLinkHelper.addToQueue(this);
	}
}

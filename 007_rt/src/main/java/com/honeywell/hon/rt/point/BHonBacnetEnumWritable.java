/*
 * Enum writable control point whose set, override and auto commands are sent to a remote BACnet
 * object through BacnetHelper as well as, in some cases, to the local point logic. Each command
 * first derives a priority level from the BHonBacnetTuningPolicy of a child BBacnetEnumProxyExt.
 * Levels 1 to 16 write present value at that priority, 17 writes relinquish default, and anything
 * else falls back to a plain write or to the base class. The levels used by the last set and the
 * last override are kept in fields, so later auto commands release the same slot. The point also
 * reorders its agent list and resolves property point specifications and a BACnet virtual object,
 * either inside a station or through the BACnet service over a fox session.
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
import java.util.logging.Level;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.point.BBacnetEnumProxyExt;
import javax.baja.bacnet.point.BBacnetTuningPolicy;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.control.BEnumWritable;
import javax.baja.control.util.BEnumOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/*
 Enum writable point that writes its values to a BACnet object
 through its BACnet enum proxy extension.
 */
@NiagaraProperties({@NiagaraProperty(name = "alarmViewHyperlink", type = "baja:Ord", defaultValue = "BOrd.DEFAULT", flags = 8),
        @NiagaraProperty(name = "isHistroyParsed", type = "boolean", defaultValue = "false", flags = 5)})
@NiagaraActions({@NiagaraAction(name = "createPropertyPoints", returnType = "BVector", flags = 2052),
        @NiagaraAction(name = "createBacnetVirtualObject", returnType = "BOrd", flags = 2052),
        @NiagaraAction(name = "setToAuto", flags = 256)})
public class BHonBacnetEnumWritable extends BEnumWritable implements IHonBacnetPoint {
    public static final Property alarmViewHyperlink = newProperty(8, BOrd.DEFAULT, null);

    public BOrd getAlarmViewHyperlink() { return (BOrd) get(alarmViewHyperlink); }
    public void setAlarmViewHyperlink(BOrd v) { set(alarmViewHyperlink, v, null); }

    // getAgents sets this to true when the linked log ord resolves and to false when resolving
    // fails, and reads it back to keep the PointLog view on a client.
    public static final Property isHistroyParsed = newProperty(5, false, null);

    public boolean getIsHistroyParsed() { return getBoolean(isHistroyParsed); }
    public void setIsHistroyParsed(boolean v) { setBoolean(isHistroyParsed, v, null); }

    //region Action "createPropertyPoints"
    public static final Action createPropertyPoints = newAction(2052, null);

    // Goes through the action mechanism to doCreatePropertyPoints; getPropertySpecifications calls
    // it when running inside a station.
    public BVector createPropertyPoints() { return (BVector) invoke(createPropertyPoints, null, null); }

    //endregion Action "createPropertyPoints"

    //region Action "createBacnetVirtualObject"
    public static final Action createBacnetVirtualObject = newAction(2052, null);

    // Dispatches to doCreateBacnetVirtualObject; getBacnetVirtualObject uses it when no BACnet
    // service was resolved.
    public BOrd createBacnetVirtualObject() { return (BOrd) invoke(createBacnetVirtualObject, null, null); }

    //endregion Action "createBacnetVirtualObject"

    //region Action "setToAuto"
    public static final Action setToAuto = newAction(256, null);

    // Dispatches to doSetToAuto, which releases the slot used by the last doSet.
    public void setToAuto() { invoke(setToAuto, null, null); }

    //endregion Action "setToAuto"

    //region Type
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BHonBacnetEnumWritable.class);
    //endregion Type

    private TrendLogLinkHelper trendLogLinkHelper = new TrendLogLinkHelper();

    /**
     * Ignores property changes until the component is running.
     *
     * @param property the property
     * @param context  the context
     */
    @Override
    public void changed(Property property, Context context) {
        // Change events that arrive before the component runs are dropped, so the base class
        // change handling only sees changes on a running point.
        if (!isRunning()) {
            return;
        }

        super.changed(property, context);
    }

    // Built by the first doCreatePropertyPoints call and returned unchanged by every later call,
    // because no shown code resets it.
    private BVector propertyPoints = null;
    private byte createCount = 0;

    public BVector doCreatePropertyPoints() {
        // Locking on this makes concurrent first calls build the vector only once.
        synchronized (this) {
            createCount++;
            if (propertyPoints != null) {
                return propertyPoints;
            }
            propertyPoints = PropertyPointAssigner.createPropertyPoints(this);
            return propertyPoints;
        }
    }

    // Scans every child component. For each BBacnetEnumProxyExt whose tuning policy is a Hon
    // policy, it reads the priority-set array when isSet is true and the priority-override array
    // otherwise, and converts it with constructPriorityLevel. Returns 0 when no child qualifies.
    private int identifyAppropriatePriority(boolean isSet) {
        int level = 0;
        for (BComponent comp : getChildComponents()) {
            if (comp instanceof BBacnetEnumProxyExt) {
                BBacnetEnumProxyExt proxyExt = (BBacnetEnumProxyExt) comp;
                BBacnetTuningPolicy tunePolicy = (BBacnetTuningPolicy) proxyExt.getTuningPolicy();
                BHonTuningPolicyPriorityArray pArray;
                if (BacnetHelper.isHonTuningPolicy(tunePolicy)) {
                    if (isSet) {
                        pArray = ((BHonBacnetTuningPolicy) tunePolicy).getPropertiesForCommandableObject().getPrioritySet();
                    } else {
                        pArray = ((BHonBacnetTuningPolicy) tunePolicy).getPropertiesForCommandableObject().getPriorityOverride();
                    }
                    // Overwritten on each qualifying extension, so with several proxy extensions
                    // the last one in child order decides the level.
                    level = BacnetHelper.constructPriorityLevel(pArray);
                    BacnetHelper.log.info("BHonBacnetEnumWritable: doSet.identifyAppropriatePriority level is :: " + level);
                }
            }
        }
        return level;
    }

    /**
     * Priority levels used by the last override and the last set.
     */
    private int lastPriority, setPriority;

    /**
     * doSet Action to write the value to the remote device. The value is written at the appropriate priority level.
     */
    public void doSet(BDynamicEnum v) {
        BacnetHelper.log.info("BHonBacnetEnumWritable: doSet: v = " + v);
        // Stored in the field so doSetToAuto can later release the same slot.
        setPriority = identifyAppropriatePriority(true);    //we will get the priority array info to indentify the priority

        // Example: a level of 5 on a commandable object writes present value at priority 5 and
        // mirrors the value into local priority slot 5.
        if ((setPriority > 0) && (setPriority <= 16) && isCommandable()) // ONLY for Commandable Objects
        {
            BPropertyValue pValue = new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, v); // present value
            BacnetHelper.invokeWritePointProperty(this, pValue, -1, setPriority);
            BacnetHelper.setValueOnPrioritySlotOfPoint(this, setPriority, pValue.getValue());
        } else if ((setPriority == 17) && isCommandable()) {
            // Level 17 writes relinquish default with no priority and no local mirror.
            BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.RELINQUISH_DEFAULT, v)); // relinquish default
        } else {
            // Non-commandable objects, level 0 (no Hon policy) and levels above 17 get a plain
            // present value write with no priority.
            BPropertyValue pValue = new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, v);
            BacnetHelper.invokeWritePointProperty(this, pValue);
        }
    }

    /**
     * doAuto Action to do automate the point from overriden state.
     * The value is written at the same appropriate priority from we got the lastPriority.
     */
    @Override
    public void doAuto() {
        BacnetHelper.log.info("BHonBacnetEnumWritable: doAuto: ");
        // Commandable objects release a slot by writing a BACnet null. The level comes from the
        // override array, and 17 returns without writing anything.
        if (isCommandable()) // ONLY for Commandable Objects
        {
            int priority = identifyAppropriatePriority(false);
            if (priority == 17) {
                BacnetHelper.log.info("BHonBacnetEnumWritable: doAuto: Priority Level is Relinquish Default");
                return;
            }
            // A lastPriority of 0 means no doOverride has recorded a level yet, so the current
            // level is used.
            if (lastPriority == 0)
                lastPriority = priority;
            BPropertyValue pValue = new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, BBacnetNull.DEFAULT);
            // When the policy still gives the level of the last override, the null is written
            // there and in8 is cleared locally. Example: override written at 10 and the policy now
            // gives 12, so the null goes to slot 10 and in8 is left as is.
            if (priority == lastPriority) {
                BacnetHelper.invokeWritePointProperty(this, pValue, -1, priority);
                setIn8(new BStatusEnum(BDynamicEnum.make(0), BStatus.nullStatus));
            } else
                BacnetHelper.invokeWritePointProperty(this, pValue, -1, lastPriority);
        } else if (getIn8().getStatus() == BStatus.nullStatus) {
            // A non-commandable point whose in8 already has null status gets a null written at
            // priority 8 remotely; otherwise only the base class auto runs.
            BPropertyValue pValue = new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, BBacnetNull.DEFAULT);
            BacnetHelper.invokeWritePointProperty(this, pValue, -1, 8);
        } else
            super.doAuto();
    }

    /**
     * setPointToAuto Action to do automate the point from overriden state.
     * The value is written at the same appropriate priority from we got the lastPriority.
     */
    @Override
    public void setPointToAuto() {
        // Same steps and the same state as doAuto: the override array, the 17 early return and the
        // lastPriority fallback.
        BacnetHelper.log.info("BHonBacnetEnumWritable: setPointToAuto: ");
        if (isCommandable()) // ONLY for Commandable Objects
        {
            int priority = identifyAppropriatePriority(false);
            if (priority == 17) {
                BacnetHelper.log.info("BHonBacnetEnumWritable: doAuto: Priority Level is Relinquish Default");
                return;
            }
            if (lastPriority == 0)
                lastPriority = priority;
            BPropertyValue pValue = new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, BBacnetNull.DEFAULT);
            if (priority == lastPriority) {
                BacnetHelper.invokeWritePointProperty(this, pValue, -1, priority);
                setIn8(new BStatusEnum(BDynamicEnum.make(0), BStatus.nullStatus));
            } else
                BacnetHelper.invokeWritePointProperty(this, pValue, -1, lastPriority);
        } else if (getIn8().getStatus() == BStatus.nullStatus) {
            BPropertyValue pValue = new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, BBacnetNull.DEFAULT);
            BacnetHelper.invokeWritePointProperty(this, pValue, -1, 8);
        } else
            super.doAuto();
    }

    /**
     * This method is call to only set the point in OVERIDE state without writing the the value
     */
    @Override
    public void setPointToManual(BValue v) {
        // Converts the three accepted value shapes to a BEnumOverride and passes it to the
        // override action. Example: a BBacnetUnsigned holding 3 becomes the enum with ordinal 3.
        // Any other type fails the BStatusEnum cast and is only logged.
        try {
            if (v instanceof BBacnetUnsigned)
                override(new BEnumOverride(BDynamicEnum.make(((BBacnetUnsigned) v).getInt())));
            else if (v instanceof BDynamicEnum)
                override(new BEnumOverride((BDynamicEnum) v));
            else
                override(new BEnumOverride(((BStatusEnum) v).getValue()));
        } catch (Exception e) {
            BacnetHelper.log.log(Level.SEVERE, "Unable to set point to manual\n" + e);
        }
    }

    /**
     * doOverride method to write the value to the device.The value is written at the LOWEST OCCUPIED SLOT
     */
    @Override
    public void doOverride(BEnumOverride v) {
        BRelTime time = v.getDuration();
        BDynamicEnum override = v.getValue();
        // A timed override is handled entirely by the base class, with no BACnet write and no
        // change to lastPriority.
        if (time.getMillis() > 0) { // MULTI-STAGE OVERIDE
            super.doOverride(v);
            return;
        }
        BacnetHelper.log.info("BHonBacnetNumericWritable: doOverride: v = " + override);
        // Recorded so that doAuto and setPointToAuto release the slot this override writes to.
        lastPriority = identifyAppropriatePriority(false);      //we will get the priority array info to indentify the priority
        if ((lastPriority > 0) && (lastPriority <= 16) && isCommandable()) // ONLY for Commandable Objects
        {
            BPropertyValue pValue = prepareAppropriatePropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, override);
            BacnetHelper.invokeWritePointProperty(this, pValue, -1, lastPriority);
            // At level 8 the base class override also runs, and the local priority slot is not
            // mirrored.
            if (lastPriority == 8) {
                super.doOverride(v);
                return;
            }
            // Every level from 1 to 16 except 8 mirrors the written value into the matching local
            // priority slot.
            BacnetHelper.setValueOnPrioritySlotOfPoint(this, lastPriority, pValue.getValue());
        } else if (lastPriority == 17 && isCommandable()) {
            BPropertyValue pValue = prepareAppropriatePropertyValue(BBacnetPropertyIdentifier.RELINQUISH_DEFAULT, override);
            BacnetHelper.invokeWritePointProperty(this, pValue);
        } else
            super.doOverride(v);
    }

    /**
     * prepareAppropriatePropertyValue useful for obtaining appropriate
     * BACnet data type to store the overridden value
     */
    private BPropertyValue prepareAppropriatePropertyValue(int property, BValue bacValue) {
        // Returns null when the conversion throws, for example when the value is none of the three
        // handled types.
        BPropertyValue pValue = null;
        try {
            if (bacValue instanceof BBacnetUnsigned)
                pValue = new BPropertyValue(property, BDynamicEnum.make(((BBacnetUnsigned) bacValue).getInt()));
            else if (bacValue instanceof BDynamicEnum)
                pValue = new BPropertyValue(property, (BDynamicEnum) bacValue);
            else
                pValue = new BPropertyValue(property, ((BStatusEnum) bacValue).getValue());
        } catch (Exception e) {
            BacnetHelper.log.log(Level.SEVERE, "Unable prepareAppropriateProppertyValue for doOverride call\n", e);
        }
        return pValue;
    }

    /**
     * getAgents moves pointProperties right after the Px/Hx views
     * and keeps the PointLog view only when a linked log is found
     *
     * @return AgentList
     */
    @Override
    public AgentList getAgents(Context cx) {
        // Counts the Px and Hx views anywhere in the list. The point properties agent is then
        // moved up by adjacent swaps until it sits at that index. Example: two such views and
        // properties at index 4 gives swaps 4↔3 and 3↔2, leaving it at index 2.
        AgentList al = super.getAgents(cx);
        TypeInfo view = null;
        int viewCounter = 0;
        for (int i = 0; i < al.size(); i++) {
            view = al.get(i).getAgentType();
            if (view.is(BacnetHelper.pxView) || view.is(BacnetHelper.hxView))
                viewCounter++;
        }

        for (int i = 0; i < al.size(); i++) {
            view = al.get(i).getAgentType();

            if (view.is(BacnetHelper.typeInfo("hon:honBacnetPointProperties"))) {
                for (int j = i; j > viewCounter; j--) {
                    al.swap(j, j - 1);
                }
                break;
            }
        }

        // PointLog is moved to the bottom first. The checks below then decide whether it stays.
        al.toBottom("honBACnetUtilities:PointLog");

        // No linkedLogLocation slot on the point means no history link was dropped on it, so the
        // log view is removed.
        if (get("linkedLogLocation") == null) // be sure wheather HistoryLink was dropped
        {
            al.remove("honBACnetUtilities:PointLog");
            return al;
        }

        try {
            // A blank location or an ord that resolves to null removes the view. A resolved ord
            // keeps it and records the success in isHistroyParsed.
            if ((get("linkedLogLocation").toString().trim().equals(""))
                    || BOrd.make(get("linkedLogLocation").toString().trim()).get() == null) {
                al.remove("honBACnetUtilities:PointLog");
            } else {
                setIsHistroyParsed(true);
                return al;
            }
        } catch (Exception e) {
            // When resolving throws on a client (no station) after an earlier success, the view is
            // kept. Otherwise the flag is cleared and the view removed.
            if (Sys.getStation() == null && getIsHistroyParsed())
                return al;
            setIsHistroyParsed(false);
            al.remove("honBACnetUtilities:PointLog");
        }
        return al;
    }

    /**
     * getPropertySpecifications maps the property ids held by the property points.
     */
    @Override
    public HashMap getPropertySpecifications() {
        // Each dynamic property of the property point vector must hold a BInteger. The map key is
        // its int value and the map value is the BInteger itself. Any failure, including a
        // non-integer entry, yields an empty map.
        HashMap propertySpecifications = new HashMap();
        try {
            BHonBacnetService service = null;
            // Outside a station the BACnet service is looked up through the fox session and asked
            // for the vector by this point's handle ord. Inside a station the point's own action
            // is used.
            if (Sys.getStation() == null) {
                service = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString())
                        .get((BFoxSession) getSession());
            }

            BVector propertyPoints;
            if (service != null)
                propertyPoints = service.createPropertyPoints(getHandleOrd());
            else
                propertyPoints = createPropertyPoints();
            Property[] properties = propertyPoints.getDynamicPropertiesArray();
            for (int i = 0; i < properties.length; i++) {
                propertySpecifications.put(((BInteger) propertyPoints.get(properties[i])).getInt(),
                        (BInteger) propertyPoints.get(properties[i]));
            }
        } catch (Exception e) {
            BacnetHelper.log.warning("BHonBacnetEnumWritable: getPropertySpecifications: " + e);
            propertySpecifications = new HashMap();
        }
        return propertySpecifications;
    }

    public BOrd doCreateBacnetVirtualObject() {
        // Delegates to PropertyPointAssigner, which returns the ord of the virtual object for this
        // point.
        return PropertyPointAssigner.createBacnetVirtualObjectOrd(this);
    }

    // Cached after the first successful resolve. A failure leaves it null, so the next call tries
    // again.
    private BBacnetVirtualObject bacnetVirtualObject = null;

    @Override
    public BBacnetVirtualObject getBacnetVirtualObject() {
        try {

            if (bacnetVirtualObject == null) {
                BHonBacnetService service = null;
                // Same service lookup as getPropertySpecifications: only done when there is no
                // station, and it needs the point's fox session.
                if (Sys.getStation() == null) {
                    service = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString())
                            .get((BFoxSession) getSession());
                }
                BOrd bVirtualObjectOrd;
                if (service != null)
                    bVirtualObjectOrd = service.createBacnetVirtualObject(getHandleOrd());
                else
                    bVirtualObjectOrd = createBacnetVirtualObject();
                // The ord is resolved relative to this point, and the result must be a
                // BBacnetVirtualObject or the cast throws and is logged.
                bacnetVirtualObject = (BBacnetVirtualObject) bVirtualObjectOrd.get(this);
            }
        } catch (Exception e) {
            // keep whatever was resolved so far
            BacnetHelper.log.warning("BHonBacnetEnumWritable: getBacnetVirtualObject: " + e);
        }
        return bacnetVirtualObject;
    }

    /**
     * isCommandable is true when a dynamic property lists the priority array (87).
     */
    private boolean isCommandable() {
        // Splits each dynamic property's default value text on semicolons and looks for an exact
        // "87" token. Example: "85;87" matches, "870" does not. Runs on every call with no
        // caching.
        Property[] proprties = getDynamicPropertiesArray();
        for (int i = 0, I = proprties.length; i < I; i++) {
            String[] set = proprties[i].getDefaultValue().toString().split(";");
            for (String eachElementOfSet : set) {
                if ("87".equals(eachElementOfSet))
                    return true;
            }
        }
        return false;
    }

    /**
     * doSetToAuto Action to do automate the point from overriden state.
     * The value is written at the same appropriate priority from we got the setPriority.
     */
    public void doSetToAuto() {
        BacnetHelper.log.info("BHonBacnetEnumWritable: doSetToAuto: ");
        // Uses the priority-set array and setPriority, the counterpart of doAuto for values
        // written by doSet. It does not touch in8, and non-commandable points are only logged.
        if (isCommandable()) // ONLY for Commandable Objects
        {
            int priority = identifyAppropriatePriority(true);
            if (priority == 17) {
                BacnetHelper.log.info("BHonBacnetEnumWritable: doSetToAuto: Priority Level is Relinquish Default");
                return;
            }
            // A setPriority of 0 means doSet has not recorded a level yet, so the current level is
            // used.
            if (setPriority == 0)
                setPriority = priority;
            BPropertyValue pValue = new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, BBacnetNull.DEFAULT);
            if (priority == setPriority)
                BacnetHelper.invokeWritePointProperty(this, pValue, -1, priority);
            else
                BacnetHelper.invokeWritePointProperty(this, pValue, -1, setPriority);
        } else {
            BacnetHelper.log.info("BHonBacnetEnumWritable: doSetToAuto: Cannot perform as Point is non commandable!!");
        }
    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        // Runs after the base class has started the descendants, so the point is queued with its
        // child components already started.
        trendLogLinkHelper.addToQueue(this);
    }
}

package com.honeywell.hon.wb.ui;

import com.tridium.driver.util.DrUtil;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.util.BacnetBitStringUtil;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.bacnet.virtual.BBacnetVirtualProperty;
import javax.baja.control.BControlPoint;
import javax.baja.driver.BDevice;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditorBinding;

/**
 * This field editor binding binds to the "value" slot of a BACnet virtual property.
 * The virtual object is resolved from the target (a virtual object, a virtual property,
 * a BACnet control point or an ancestor), and the property is selected by the tag of
 * "bacnetPropertyId". Facets set on "propertyFacets" are used to configure the field editor.
 */
@NiagaraType (agent = @AgentOn (types = {"bajaui:Widget"}, requiredPermissions = "rwi"))
@NiagaraProperties
({
    // Facets to configure the bound object of the field editor binding
    @NiagaraProperty (
        name = "propertyFacets",
        type = "BFacets",
        defaultValue = "BFacets.DEFAULT"
    ),

    // Property identifier whose tag selects the virtual property to bind to
    @NiagaraProperty (
        name = "bacnetPropertyId",
        type = "baja:BacnetPropertyIdentifier",
        defaultValue = "BBacnetPropertyIdentifier.description"
    ),

    // Array index of the property identifier, if applicable
    @NiagaraProperty (
        name = "propertyArrayIndex",
        type = "int",
        defaultValue = "-1"
    )
})
public class BHonSetPointFieldEditorBinding extends BWbFieldEditorBinding
{
    //region Property "propertyFacets"

    /**
     * Slot for the {@link #getPropertyFacets() propertyFacets} property.
     *
     * @see #getPropertyFacets
     * @see #setPropertyFacets
     */
    public static final Property propertyFacets = newProperty(0, BFacets.DEFAULT, null);

    /**
     * Get the {@code propertyFacets} property.
     *
     * @see #propertyFacets
     */
    @SuppressWarnings("CastFromObjectToObject")
    public BFacets getPropertyFacets()  { return (BFacets)get(propertyFacets); }

    /**
     * Set the {@code propertyFacets} property.
     *
     * @see #propertyFacets
     */
    public void setPropertyFacets(BFacets v)  { set(propertyFacets, v, null); }

    //endregion Property "propertyFacets"

    //region Property "bacnetPropertyId"

    /**
     * Slot for the {@link #getBacnetPropertyId() bacnetPropertyId} property.
     *
     * @see #getBacnetPropertyId
     * @see #setBacnetPropertyId
     */
    public static final Property bacnetPropertyId = newProperty(0, BBacnetPropertyIdentifier.description, null);

    /**
     * Get the {@code bacnetPropertyId} property.
     *
     * @see #bacnetPropertyId
     */
    public BBacnetPropertyIdentifier getBacnetPropertyId()  { return (BBacnetPropertyIdentifier)get(bacnetPropertyId); }

    /**
     * Set the {@code bacnetPropertyId} property.
     *
     * @see #bacnetPropertyId
     */
    public void setBacnetPropertyId(BBacnetPropertyIdentifier v)  { set(bacnetPropertyId, v, null); }

    //endregion Property "bacnetPropertyId"

    //region Property "propertyArrayIndex"

    /**
     * Slot for the {@link #getPropertyArrayIndex() propertyArrayIndex} property.
     *
     * @see #getPropertyArrayIndex
     * @see #setPropertyArrayIndex
     */
    public static final Property propertyArrayIndex = newProperty(0, -1, null);

    /**
     * Get the {@code propertyArrayIndex} property.
     *
     * @see #propertyArrayIndex
     */
    public int getPropertyArrayIndex() {
        return getInt(propertyArrayIndex);
    }

    /**
     * Set the {@code propertyArrayIndex} property.
     *
     * @see #propertyArrayIndex
     */
    public void setPropertyArrayIndex(int v) {

        setInt(propertyArrayIndex, v, null);
    }
    //endregion Property "propertyArrayIndex"

    //region Type

    @Override
    public Type getType()  { return TYPE; }
    public static final Type TYPE = Sys.loadType(BHonSetPointFieldEditorBinding.class);

    //endregion Type

    @Override
    public void targetChanged() {
        // These two run on every target change, even when the editor holds unsaved edits and
        // nothing below is reloaded.
        applyDegradeBehavior();
        getWidget().relayout();
        // Configure the field editor's  configuration.
        BWbFieldEditor fe = getFieldEditor();
        // A modified editor is left alone, so its pending value, facets and read-only state
        // survive a target change.
        if (!fe.isModified()) {
            // Start writable; the checks below switch read-only on again where needed.
            fe.setReadonly(false);
            // Facets
            BFacets facets = BFacets.DEFAULT;
            // Default value shown when nothing can be bound
            BObject targetToBind = BString.make("--");
            // Get the ord target of this binding
            OrdTarget ordTarget = this.getTarget();
            try {
                BBacnetVirtualObject bvo = findVirtualObject(ordTarget);
                // Non-null only when the target is a virtual property; it is then the part of that
                // property's name before the first underscore.
                String propertyTag = getPropertyTag(ordTarget);
                if (bvo != null) {
                    if(propertyTag != null){
                        // Must precede makeValueOrd, findVirtualProperty and resolveFacets, which
                        // all select by this identifier.
                        this.setBacnetPropertyId(BBacnetPropertyIdentifier.make(propertyTag)); // Select the property from the virtual property's name
                    }
                    BOrd valueOrd = makeValueOrd(bvo); // Create the ord to the property's value slot
                    setOrd(valueOrd); // Bind to the value slot

                    // Setup the virtual property
                    BBacnetVirtualProperty vp = findVirtualProperty(bvo);
                    if (vp != null) {
                        // If the property has set facets, apply them, else find some
                        facets = resolveFacets(bvo);
                        // Slots are loaded first so the "value" slot exists when its facets are
                        // set and its value is read.
                        vp.loadSlots();
                        vp.setFacets(vp.getSlot("value"), facets);
                        targetToBind = vp.get("value");
                    }
                }
            } catch (Exception e) {// If anything cannot be resolved, fall back to the default value
                facets = BFacets.DEFAULT;
                targetToBind = BString.make("--");
            }
            // Validate if editable
            try {
                // Read-only is switched on here (it was reset above); an exception from
                // canWrite propagates and the editor is not loaded.
                if(!ordTarget.canWrite()) {
                    fe.setReadonly(true);
                }
            }
            catch(Exception e) {
                throw e;
            }
            // A copy is loaded, so editing in the field editor does not change the virtual
            // property's slot value directly.
            fe.loadValue(targetToBind.asValue().newCopy(), facets);
        }
    }

    /**
     * Determines if this component is the virtual property, object, or parent slot within.
     * @param ordTarget
     * @return The virtual object or null.
     */
    private BBacnetVirtualObject findVirtualObject(OrdTarget ordTarget)
    {
        BObject source = ordTarget.get();

        // Case 1: ORD points directly to BBacnetVirtualObject
        if (source instanceof BBacnetVirtualObject)
        {
            return (BBacnetVirtualObject) source;
        }

        // Case 2: ORD points to BBacnetVirtualProperty
        if (source instanceof BBacnetVirtualProperty)
        {
            BComplex parentComp = ((BBacnetVirtualProperty) source).getParent();

            // A property whose parent is not a virtual object yields null; the ancestor search is
            // not tried.
            return (parentComp instanceof BBacnetVirtualObject)
                ? (BBacnetVirtualObject) parentComp
                : null;
        }

        // Case 3: ORD points to a BControlPoint (maybe it is a proxy of one)
        if (source instanceof BControlPoint)
        {
            return findVirtualObjectFromPoint((BControlPoint) source);
        }

        // Case 4: Fall back
        return findParentVirtualObject(ordTarget);
    }

    // Returns the virtual property's name up to its first underscore; "a_b" gives "a", a name
    // without "_" is returned whole, any other target gives null.
    private String getPropertyTag(OrdTarget ordTarget)
    {
        BObject source = ordTarget.get();

        if (source instanceof BBacnetVirtualProperty)
        {
            return ((BBacnetVirtualProperty) source).getName().split("_")[0];
        }

        return null;
    }

    private BBacnetVirtualObject findVirtualObjectFromPoint(BControlPoint point)
    {
        // Only points with a BACnet proxy extension can map to a virtual object; all others give
        // null.
        if (!(point.getProxyExt() instanceof BBacnetProxyExt))
        {
            return null;
        }

        BBacnetProxyExt proxy = (BBacnetProxyExt) point.getProxyExt();
        // Slots are loaded so the object identifier can be read.
        proxy.loadSlots();

        BBacnetObjectIdentifier objId = proxy.getObjectId(); // resolve object and instance from the point
        BDevice device = (BDevice) DrUtil.getParent(proxy, BDevice.TYPE);

        // Same path form as makeValueOrd, so the key must match the virtual object's name under
        // the device's virtual space.
        String key = makeObjectKey(objId);
        String ordStr = device.getSlotPathOrd() + "/virtual|virtual:/" + key;

        try
        {
            BObject resolved = BOrd.make(ordStr).get(device);

            return (resolved instanceof BBacnetVirtualObject)
                ? (BBacnetVirtualObject) resolved
                : null;
        }
        catch (Exception e)
        {
            // Any lookup failure is reported as no virtual object, not as an error.
            return null; // not found
        }
    }

    // Joins the object type tag and instance number; type tag t with instance 3 gives "t_3".
    private String makeObjectKey(BBacnetObjectIdentifier objId)
    {
        String objTypeTag = BBacnetObjectType.tag(objId.getObjectType());
        String instance   = String.valueOf(objId.getInstanceNumber());
        return objTypeTag + "_" + instance;
    }

    private BBacnetVirtualObject findParentVirtualObject(OrdTarget ordTarget)
    {
        // Starts at the target's parent, so the target itself is never matched here.
        BComplex parent = ordTarget.getParent();

        while (parent != null)
        {
            if (parent instanceof BBacnetVirtualObject)
            {
                return (BBacnetVirtualObject) parent;
            }

            parent = parent.getParent();
        }

        return null;
    }

    /**
     * Resolve the facets for the field editor
     * @param virtualObject
     * @return
     */
    private BFacets resolveFacets(BBacnetVirtualObject virtualObject) {
        // If the facets has already been set, return the previously set facets.
        if (getPropertyFacets() != BFacets.DEFAULT) {
            // Comparison is by reference, so only the BFacets.DEFAULT instance itself counts as
            // unset.
            return getPropertyFacets();
        }

        BFacets facets = BFacets.DEFAULT; // default facets
        // Each case adds the bit-string field editor and then the bit names; identifiers not
        // listed get default facets. Setting read-only here is a side effect that lasts until
        // the next unmodified target change reloads the editor.
        if (getBacnetPropertyId().getOrdinal() == 52) { // This is Limit_Enable
            facets = BFacets.make(facets, BFacets.make("fieldEditor", "honBACnetUtilities:HonBacnetBitStringFE"));
            facets = BFacets.make(facets, BacnetBitStringUtil.BACNET_LIMIT_ENABLE_FACETS);
        } else if ((getBacnetPropertyId().getOrdinal() == 35 ) // This is Event_Enable
                || (getBacnetPropertyId().getOrdinal() == 0)) { // This is Acked_Transitions
            facets = BFacets.make(facets, BFacets.make("fieldEditor", "honBACnetUtilities:HonBacnetBitStringFE"));
            facets = BFacets.make(facets, BacnetBitStringUtil.BACNET_EVENT_TRANSITION_BITS_FACETS);
            if (getBacnetPropertyId().getOrdinal() == 0) { // Acked_Transitions is readonly
                getFieldEditor().setReadonly(true);
            }
        } else if (getBacnetPropertyId().getOrdinal() == BBacnetPropertyIdentifier.STATUS_FLAGS) { // This is Status_Flags
            facets = BFacets.make(facets, BFacets.make("fieldEditor", "honBACnetUtilities:HonBacnetBitStringFE"));
            facets = BFacets.make(facets, BacnetBitStringUtil.BACNET_STATUS_FLAGS_FACETS);
            getFieldEditor().setReadonly(true); // set to readonly
        }

        return facets;
    }

    /**
     * Create the station ord to the "value" slot of the selected virtual property.
     */
    private BOrd makeValueOrd(BBacnetVirtualObject worksheet) {
        BBacnetDevice dev = worksheet.device();

        String slotPathOrd = dev.getSlotPathOrd() + "/virtual|virtual:/" + worksheet.getName();
        // For device path P, virtual object "n" and tag "x" this gives
        // "station:|P/virtual|virtual:/n/x/value".
        return BOrd.make("station:|" + slotPathOrd + "/" + getBacnetPropertyId().getTag() + "/" + "value");
    }

    /**
     * Lookup and return the virtual property box.
     */
    private BBacnetVirtualProperty findVirtualProperty(BBacnetVirtualObject worksheet) {
        // Slots are loaded before the lookup by tag; a missing child or one of another type gives
        // null.
        worksheet.loadSlots();
        BValue v = worksheet.get(getBacnetPropertyId().getTag());
        return (v instanceof BBacnetVirtualProperty ? (BBacnetVirtualProperty)v : null);
    }
}

/*
 * Holds the outcome for one BACnet property as a struct: the property id, the value, and a flag
 * that tells whether reading it failed. The two-argument constructor sets the id and the value and
 * leaves the flag false, so a caller marks a failed read by setting the flag afterwards. A value
 * that was never set stays BACnet null.
 */
package com.honeywell.hon.rt.helper;

import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
<p>
Value of a BACnet property: the property id, the value, and whether reading it failed.
</p>
*/
@NiagaraType
@NiagaraProperties
({
	// Each annotation's flags match the 10 passed to its newProperty call below; keep the two in
	// step when changing either.
	@NiagaraProperty
	(
			name = "propertyId",
			type = "int",
			defaultValue = "0",
			flags = 10
	),
	@NiagaraProperty
	(
			name = "value",
			type = "baja:Value",
			defaultValue = "BBacnetNull.DEFAULT",
			flags = 10
	),
	@NiagaraProperty
	(
			name = "errorOccured",
			type = "boolean",
			defaultValue = "false",
			flags = 10
	)
})
public class BPropertyValue extends BStruct {
// -------------------------------------------------------------------------
// Fields
// -------------------------------------------------------------------------
	public static final Property propertyId = newProperty(10, 0, null);
	// Defaulting to BBacnetNull.DEFAULT gives getValue a BACnet null, not a Java null, until a
	// value is set.
	public static final Property value = newProperty(10, BBacnetNull.DEFAULT, null);
	// The slot name keeps the spelling "Occured", as in BWritePropertyResult.
	public static final Property errorOccured = newProperty(10, false, null);
	public static final Type TYPE = Sys.loadType(BPropertyValue.class);

	// -------------------------------------------------------------------------
	// Property accessor methods
	// -------------------------------------------------------------------------
	public int getPropertyId() { return getInt(propertyId); }
	public void setPropertyId(int v) { setInt(propertyId, v, null); }
	public BValue getValue() { return get(value); }
	public void setValue(BValue v) { set(value, v, null); }
	public boolean getErrorOccured() { return getBoolean(errorOccured); }
	public void setErrorOccured(boolean v) { setBoolean(errorOccured, v, null); }
	public Type getType() { return TYPE; }

	// -------------------------------------------------------------------------
	// Construction
	// -------------------------------------------------------------------------
	public BPropertyValue() {}

	// Builds a successful result: errorOccured keeps its false default.
	public BPropertyValue(int propertyId, BValue value) {
		setPropertyId(propertyId);
		setValue(value);
	}
}

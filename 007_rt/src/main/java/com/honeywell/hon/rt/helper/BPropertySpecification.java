/*
 * Describes one property as a struct: its numeric identifier, a display name and whether it may be
 * written. HonConfigFile builds one per propId entry with the three-argument constructor. It
 * passes the SlotPath-escaped property name as displayName, and sets writable to true only when
 * the entry's writable attribute is "y" in either case.
 */
package com.honeywell.hon.rt.helper;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties
({
	@NiagaraProperty
	(
			name = "propertyId",
			type = "int",
			defaultValue = "0",
			flags = 10
	),
	@NiagaraProperty
	(
			name = "displayName",
			type = "String",
			defaultValue = "",
			flags = 10
	),
	@NiagaraProperty
	(
			name = "writable",
			type = "boolean",
			defaultValue = "false",
			flags = 10
	)
})
public class BPropertySpecification extends BStruct {
// -------------------------------------------------------------------------
// Fields
// -------------------------------------------------------------------------
	public static final Property propertyId = newProperty(10, 0, null);
	// The defaults and flags in these newProperty calls match the annotation above, and the two
	// must be changed together.
	public static final Property displayName = newProperty(10, "", null);
	public static final Property writable = newProperty(10, false, null);

	public static final Type TYPE = Sys.loadType(BPropertySpecification.class);

	// -------------------------------------------------------------------------
	// Property accessor methods
	// -------------------------------------------------------------------------
	/** Slot Accessor for Property "propertyId" */
	public int getPropertyId() {
		return getInt(propertyId);
	}

	/** Slot Accessor for Property "propertyId" */
	public void setPropertyId(int v) {
		setInt(propertyId, v, null);
	}

	/** Slot Accessor for Property "displayName" */
	public String getDisplayName() {
		// Returns the name as it was stored. HonConfigFile stores it in SlotPath-escaped form, so
		// code that displays it may need to unescape it.
		return getString(displayName);
	}

	/** Slot Accessor for Property "displayName" */
	public void setDisplayName(String v) {
		setString(displayName, v, null);
	}

	/** Slot Accessor for Property "writable" */
	public boolean getWritable() {
		return getBoolean(writable);
	}

	/** Slot Accessor for Property "writable" */
	public void setWritable(boolean v) {
		setBoolean(writable, v, null);
	}

	/** Returns <code>TYPE</code>. */
	public Type getType() {
		return TYPE;
	}

	// -------------------------------------------------------------------------
	// Construction
	// -------------------------------------------------------------------------
	public BPropertySpecification() {
	}

	// Sets the slots in the order id, name, writable. The no-argument constructor instead leaves
	// them at 0, an empty string and false.
	public BPropertySpecification(int pid, String name, boolean enableWrite) {
		setPropertyId(pid);
		setDisplayName(name);
		setWritable(enableWrite);
	}
}

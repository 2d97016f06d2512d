/*
 * Reports the outcome of a property write as two independent flags, one for an error and one for a
 * timeout. Both start false, so a default instance reads as a write with neither condition. The
 * two-argument constructor sets both flags at once.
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
		 name = "errorOccured",
		 type = "boolean",
		 defaultValue = "false",
		 flags = 10
	 ),
	 @NiagaraProperty
	 (
		 name = "timeoutOccured",
		 type = "boolean",
		 defaultValue = "false",
		 flags = 10
	 )
})
public class BWritePropertyResult extends BStruct {
// -------------------------------------------------------------------------
// Fields
// -------------------------------------------------------------------------
	public static final Property errorOccured = newProperty(10, false, null);
	// Nothing ties the two flags together, so both can be true at the same time.
	public static final Property timeoutOccured = newProperty(10, false, null);

	public static final Type TYPE = Sys.loadType(BWritePropertyResult.class);
	
	// -------------------------------------------------------------------------
	// Property accessor methods
	// -------------------------------------------------------------------------
	/** Slot Accessor for Property "errorOccured" */
	public boolean getErrorOccured() { return getBoolean(errorOccured); }

	/** Slot Accessor for Property "errorOccured" */
	public void setErrorOccured(boolean v) { setBoolean(errorOccured, v, null); }

	/** Slot Accessor for Property "timeoutOccured" */
	public boolean getTimeoutOccured() { return getBoolean(timeoutOccured); }

	/** Slot Accessor for Property "timeoutOccured" */
	public void setTimeoutOccured(boolean v) { setBoolean(timeoutOccured, v, null); }

	/** Returns <code>TYPE</code>. */
	public Type getType() { return TYPE; }
	
	// -------------------------------------------------------------------------
	// Construction
	// -------------------------------------------------------------------------
	public BWritePropertyResult(){}
	
	// The parameters shadow the static Property fields of the same names, so inside this
	// constructor errorOccured and timeoutOccured are the boolean arguments, while the setters
	// still use the Property fields. For example, new BWritePropertyResult(false, true) records a
	// timeout without an error.
	public BWritePropertyResult(boolean errorOccured, boolean timeoutOccured){
		setErrorOccured(errorOccured);
		setTimeoutOccured(timeoutOccured);
	}
}

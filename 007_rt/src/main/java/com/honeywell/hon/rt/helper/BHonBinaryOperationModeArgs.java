/*
 * Carries an operation mode and a boolean present value as two component properties, each with
 * plain get and set accessors. Both default to true; the mode carries Auto/Manual facets that
 * label its two states, while presentValue has no facets. Unlike the numeric variant, nothing here
 * ties presentValue's flags to the mode.
 */
package com.honeywell.hon.rt.helper;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHonBinaryOperationModeArgs extends BComponent
{
	//--------------------------------------------------------------------------
	// Property definitions
	//--------------------------------------------------------------------------

	public static final Property    operationMode   = newProperty( 0, true, BFacets.makeBoolean("Auto", "Manual"));
	public static final Property    presentValue = newProperty( 0, true, null );
	public static final  Type      TYPE          	= Sys.loadType( BHonBinaryOperationModeArgs.class );   

	public boolean getOperationMode() { return getBoolean(operationMode); }
	public void setOperationMode(boolean v) { setBoolean(operationMode, v, null); }

	public boolean getPresentValue() { return getBoolean(presentValue); }
	public void setPresentValue(boolean v) { setBoolean(presentValue, v, null); }
	
	public Type getType() { return TYPE; }
}

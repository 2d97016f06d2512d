/*
 * Groups two boolean network options as component properties with typed accessors: one for
 * checking recipient lists and one for getting event information. Both default to true and carry
 * the same Auto/Manual facets for display. Nothing in the class links the two options or acts on
 * their values.
 */
package com.honeywell.hon.rt.helper;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHonNetworkOptionsConfig extends BComponent
{
	public final static String honOptionsConfig = "hon_Options_Config";
	
	//--------------------------------------------------------------------------
	// Property definitions
	//--------------------------------------------------------------------------

	public static final Property    checkRecipentsList  = newProperty( 0, true, BFacets.makeBoolean("Auto", "Manual"));
	/**
	 * Uses the same Auto/Manual facets as checkRecipentsList, so both options show the same two
	 * labels.
	 */
	public static final Property    getEventInformation = newProperty( 0, true, BFacets.makeBoolean("Auto", "Manual"));
	public static final  Type      TYPE          		= Sys.loadType( BHonNetworkOptionsConfig.class );   

	public boolean getCheckRecipentsList() { return getBoolean(checkRecipentsList); }
	public void setCheckRecipentsList(boolean v) { setBoolean(checkRecipentsList, v, null); }

	public boolean getGetEventInformation() { return getBoolean(getEventInformation); }
	public void setGetEventInformation(boolean v) { setBoolean(getEventInformation, v, null); }
	
	public Type getType() { return TYPE; }
}

/*
 * Holds an operation mode flag and an integer present value, and keeps presentValue's slot flags
 * in step with the mode. When operationMode changes, changed() sets or clears the lowest flag bit
 * on presentValue according to the new mode. A change to any other property is only logged.
 */
package com.honeywell.hon.rt.helper;

import java.util.logging.Logger;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHonNumericOperationModeArgs extends BComponent
{
	//--------------------------------------------------------------------------
	// Property definitions
	//--------------------------------------------------------------------------

	/** Set presentValue writable based on Auto/Manual Operation Mode. */
	public static final Property    operationMode   = newProperty( 0, true, BFacets.makeBoolean("Auto", "Manual"));
	public static final Property    presentValue = newProperty( 0, 0, null );
	public static final  Type      TYPE          	= Sys.loadType( BHonNumericOperationModeArgs.class );   

	/**
	 * An instance field, but it resolves to the same named logger as the other helper classes, so
	 * that logger's level decides whether the finer messages here appear.
	 */
	private Logger logger = Logger.getLogger("honBACnetUtilities.helper");

	public boolean getOperationMode() { return getBoolean(operationMode); }
	public void setOperationMode(boolean v) { setBoolean(operationMode, v, null); }

	public int getPresentValue() { return getInt(presentValue); }
	public void setPresentValue(int v) { setInt(presentValue, v, null); }
	
	public Type getType() { return TYPE; }
	

	public BHonNumericOperationModeArgs()
	{
		logger.finer("BHonBacnetOperationModeArgs: BHonBacnetOperationModeArgs");
	}
	
	
	 public void changed(Property property, Context context)
	  {
	      logger.finer("BHonBacnetOperationModeArgs: changed: property = " + property + "; Context = " + context);
	      // Only a change of operationMode alters flags. For example, presentValue flags 0 with
	      // the mode switched to true become 0 | 1 = 1, and switching back gives 1 & ~1 = 0; any
	      // other flag bits are kept as they were.
	      if(property.equals(operationMode))
	      {
	    	  // flag bit 1 marks presentValue read-only
	    	  if(getOperationMode())
	    	      setFlags(presentValue, getFlags(presentValue) | 1);
	    	  else
	    	      setFlags(presentValue, getFlags(presentValue) & ~1);
	      } else
	      if(property.equals(presentValue));
	  }
}

package com.honeywell.hon.rt.helper;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUserService;

@NiagaraType
public class BHonBacnetUser 
extends BComponent 
{
	/* ------------------------------------------------------------ */
	/* Component                                                    */
	/* ------------------------------------------------------------ */

	public Type getType() 
	{
		return TYPE; 
	}
	public static final Type TYPE = Sys.loadType(BHonBacnetUser.class);

	public static final String HONBACNET_USER = "honDataPointViewReadOnlyUsers";
	public static final String HONBACNET_ALL_USER = "All";
	public static final String HONBACNET_TRUE = "true";

	/**
	 * When a honBacnet user role is changed, this changed() will get called
	 */
	@Override
	public void changed(Property property, Context cx)
	{
		try
		{	  
			// convert properties to list
			List<Property> dynamicPropertiesList = Arrays.asList(getDynamicPropertiesArray());

			// A change to the All slot is spread to every dynamic slot. A change to any other slot
			// decides whether All is set or cleared.
			if (property.getName().equals(HONBACNET_ALL_USER))
			{
				// when All is true, set every user role to true as well
				for(Property p : dynamicPropertiesList)
				{
					if (property.getDefaultValue().toString().equals(HONBACNET_TRUE))
					{
						this.asComponent().set(p.getName(), BBoolean.make(property.getDefaultValue().toString()));
					}
				}
			}
			else
			{
				// when every role is true, set All to true; otherwise clear All
				if(property.getDefaultValue().toString().equals(HONBACNET_TRUE))
				{
					// When the list is empty, allMatch returns true, so All is set.
					if(!dynamicPropertiesList.stream().allMatch(p-> p.getName().equals(HONBACNET_ALL_USER) || p.getDefaultValue().toString().equals(HONBACNET_TRUE))) 
					{
						return;
					}

					this.asComponent().set(HONBACNET_ALL_USER, BBoolean.make(HONBACNET_TRUE));
					return;
				}

				BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
				userService.getUser(property.getName());

				this.asComponent().set(HONBACNET_ALL_USER, BBoolean.make("false"));
			}                  
		}
		catch (Exception e) 
		{
			// Any failure while updating roles is logged as a warning with its cause.
			BacnetHelper.log.log(Level.WARNING, "couldn't able to update user roles for HonBacnetUtilities.", e);
		}
	}

	// removes a user entry from the dynamic properties
	public void removeUserProp(String sUserName)
	{
		// convert properties to list
		List<Property> dynamicPropertiesList = Arrays.asList(getDynamicPropertiesArray());
		// The list is a fixed view over an array taken before the loop, so removing a slot during
		// iteration does not disturb it.
		for(Property p : dynamicPropertiesList)
		{
			// if the user found, remove that user.
			if(p.getName().equals(sUserName))
			{
				// A name with no matching slot leaves the component unchanged.
				remove(sUserName);      
			}
		}                      
	}	
}

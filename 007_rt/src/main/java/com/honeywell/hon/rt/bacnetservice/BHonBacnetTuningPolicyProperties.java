/*
 * Component holding two priority arrays for commandable BACnet objects, PrioritySet and
 * PriorityOverride, both of type BHonTuningPolicyPriorityArray. Their defaults come from
 * BHonTuningPolicyPriorityArray.make, called with 15 for PrioritySet and 6 for PriorityOverride.
 * Each property is read and written through its typed getter and setter. BHonBacnetTuningPolicy
 * embeds an instance of this component as its PropertiesForCommandableObject child.
 */
package com.honeywell.hon.rt.bacnetservice;

import com.honeywell.hon.rt.helper.BHonTuningPolicyPriorityArray;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
  BHonBacnetTuningPolicyProperties extending own baja component
  it contains two properties - 
  1. Priority set
  2. Priority Override
  these above two properties belong to commandable objects.

 */

@NiagaraType
@NiagaraProperties({ 
	@NiagaraProperty(
    name = "PrioritySet",
    type = "BHonTuningPolicyPriorityArray",
    defaultValue = "BHonTuningPolicyPriorityArray.make(15)"
    ),
	@NiagaraProperty(
    name         = "PriorityOverride",
    type         = "BHonTuningPolicyPriorityArray",
    defaultValue = "BHonTuningPolicyPriorityArray.make(6)"
    )
})

public class BHonBacnetTuningPolicyProperties extends BComponent
{
	/*+ ------------------------------------------------------------ +*/
	/*+ Properties                      +*/
	/*+ ------------------------------------------------------------ +*/

	/*! Priority Set */
	public static final Property PrioritySet = newProperty(0, BHonTuningPolicyPriorityArray.make(15), null);
	// The getter casts the stored value, which works because the typed setter only ever stores a
	// BHonTuningPolicyPriorityArray in this slot.
	public BHonTuningPolicyPriorityArray getPrioritySet() {
		return (BHonTuningPolicyPriorityArray) get(PrioritySet);
	}
	// Setting goes through the component's normal property-set path with a null context, so
	// property-change handling runs as for any other slot.
	public void setPrioritySet(BHonTuningPolicyPriorityArray ff) {
		set(PrioritySet, ff, null);
	}
	/*! Priority Override */
	public static final Property PriorityOverride = newProperty(0,
			BHonTuningPolicyPriorityArray.make(6), null);

	// Read the same way as PrioritySet; the two arrays are separate slots and changing one leaves
	// the other untouched.
	public BHonTuningPolicyPriorityArray getPriorityOverride() {
		return (BHonTuningPolicyPriorityArray) get(PriorityOverride);
	}
	// Replaces the override array as a whole, with a null context.
	public void setPriorityOverride(BHonTuningPolicyPriorityArray ff) {
		set(PriorityOverride, ff, null);
	}

	/*+ ------------------------------------------------------------ +*/
	/*+ TYPE +*/
	/*+ ------------------------------------------------------------ +*/

	public Type getType() {
		return TYPE;
	}

	// TYPE registers this component with the Niagara type system so it can be created and stored
	// as a child property.
	public static final Type TYPE = Sys
			.loadType(BHonBacnetTuningPolicyProperties.class);

	
	
}

/*
 * Holds a property identifier together with a property value as one Niagara struct, so both travel
 * as a single item of a property write. The two slots are declared twice, once in the annotation
 * and once by the newProperty calls. Both declarations use the same defaults and the same flags
 * value, 10, and must be changed together.
 */
package com.honeywell.hon.rt.helper;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
<p>
Container to capture information about a property. Properties consist of an id and value.
</p>
**/

@NiagaraType
@NiagaraProperties
({
	@NiagaraProperty
	(
			name = "propertyIdentifier",
			type = "baja:HonBacnetPropertyIdentifier",
			defaultValue = "new BHonBacnetPropertyIdentifier()",
			flags = 10
	),
	@NiagaraProperty
	(
			name = "propertyValue",
			type = "baja:PropertyValue",
			defaultValue = "new BPropertyValue()",
			flags = 10
	)
})
public class BHonBacnetWritePropertyContainer extends BStruct
{
	public static final Property propertyIdentifier = newProperty(10, new BHonBacnetPropertyIdentifier(), null);
	public static final Property propertyValue = newProperty(10, new BPropertyValue(), null);

	public static final Type TYPE = Sys.loadType(BHonBacnetWritePropertyContainer.class);

	// The cast holds as long as the slot only receives BHonBacnetPropertyIdentifier values, which
	// the typed setter below ensures; a value of another type set through the generic slot API
	// would make this cast throw.
	public BHonBacnetPropertyIdentifier getPropertyIdentifier() { return (BHonBacnetPropertyIdentifier)get(propertyIdentifier); }
	public void setPropertyIdentifier(BHonBacnetPropertyIdentifier obj) {set(propertyIdentifier, obj, null);}
	public BPropertyValue getPropertyValue() { return (BPropertyValue)get(propertyValue); }
	public void setPropertyValue(BPropertyValue obj) {set(propertyValue, obj, null);}

	public Type getType() { return TYPE; }
}

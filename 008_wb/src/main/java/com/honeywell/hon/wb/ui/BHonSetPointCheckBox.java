package com.honeywell.hon.wb.ui;

import java.util.logging.Logger;

import javax.baja.bacnet.virtual.BBacnetVirtualProperty;
import javax.baja.naming.OrdTarget;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BIStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BLayout;

/**
 * BHonSetPointCheckBox is used to edit boolean values.
 * It can be linked to a setpoint via an attached BHonSetPointBinding.
 */
@NiagaraType
@NiagaraProperty(
				 name = "b",
				 type = "baja:HonSetPointBinding",
				 defaultValue = "new BHonSetPointBinding()"
				)
public class BHonSetPointCheckBox extends BCheckBox
{
	public static final Property b = newProperty(0, new BHonSetPointBinding(), null);

	public BHonSetPointBinding getB()
	{
		return (BHonSetPointBinding) get(b);
	}

	public void setB(BHonSetPointBinding binding)
	{
		set(b, binding, null);
	}

	public static final Type TYPE = Sys.loadType(BHonSetPointCheckBox.class);

	@Override
	public Type getType()
	{
		return TYPE;
	}

	public BHonSetPointCheckBox()
	{
		// Default layout: placed at 10,10 with size 150 by 30.
		setLayout(BLayout.make("10, 10, 150, 30"));
	}

	/**
	 * @return the BHonSetPointBinding (if any) for this BHonSetPointCheckBox
	 * widget, otherwise null.
	 * @see BHonSetPointBinding
	 */
	BHonSetPointBinding findBinding()
	{
		// The first BHonSetPointBinding among the bindings is used; others are ignored.
		BBinding[] bindings = getBindings();
		for(int i = 0; i < bindings.length; i++)
			if(bindings[i] instanceof BHonSetPointBinding)
			{
				return (BHonSetPointBinding) bindings[i];
			}
		return null;
	}

	public void started()
	{
	}

	/** Saves the current selection whenever a property changes; errors are logged. */
	public void changed(Property p, Context cx)
	{
		try
		{
			saveSetPoint();
		}
		catch(Exception ex)
		{
			log.warning("Could not save checkbox setpoint: " + ex);
		}
	}

	/**
	 * saves the current value of this widget to the linked BHonSetPointBinding.
	 * @throws Exception
	 * @see #findBinding()
	 */
	void saveSetPoint()
	throws Exception
	{
		BHonSetPointBinding b = findBinding();

		// A missing or unbound binding gets no write.
		if(b == null || !b.isBound())
			return;

		BObject ov = (BObject) b.getTarget().get();

		// For virtual BACnet properties the property value is set first, but only when it differs
		// from the checkbox selection.
		if(ov.getType().is(BBacnetVirtualProperty.TYPE))
		{
			BValue v = ((BBacnetVirtualProperty) ov).getValue();
			BValue nv;
			try
			{
				nv = b.convert((BValue)currentSelectedValue(), v);
				if(v.equals(nv))
					return;
			}
			catch(Exception err)
			{
				throw err;
			}
			((BBacnetVirtualProperty) ov).setValue(nv);
		}

		// Every target, including a virtual property just updated, is finally passed to the
		// binding's saveSetPoint.
		b.saveSetPoint((BValue) ov, null);
	}

	/**
	 * Refreshes the current value of this widget from the linked BHonSetPointBinding.
	 * @param facets overrides the current facets of the linked 
	 * BHonSetPointBinding, ord target.
	 * @see #findBinding()
	 */

	void refreshFromBinding(BFacets facets)
	{
		OrdTarget t = findBinding().getTarget();
		BObject obj = (BObject) t.get();
		if(obj instanceof BBacnetVirtualProperty)
			obj = ((BBacnetVirtualProperty) obj).getValue();

		// The checks run in this order, so a target matching several interfaces resolves as
		// boolean first, then numeric, enum and status value.
		if(obj instanceof BIBoolean)
		{
			obj = BBoolean.make(((BIBoolean) obj).getBoolean());
		}
		else 
			if(obj instanceof BINumeric)
		{
			obj = BDouble.make(((BINumeric) obj).getNumeric());
		}
		else 
			if(obj instanceof BIEnum)
		{
			obj = ((BIEnum) obj).getEnum();
		}
		else 
			if(obj instanceof BIStatusValue)
		{
			obj = ((BIStatusValue) obj).getStatusValue().getValueValue();
		}
		// Null or null-valued facets fall back to the target's own facets.
		if(facets == null || facets.isNull())
			facets = t.getFacets();
		// A copy is applied, so the widget does not hold the target's value object.
		obj = ((BValue) obj).newCopy();
		applyValue(obj, facets);
	}

	private BValue currentSelectedValue()
	{
		return BBoolean.make(getSelected());
	}

	/**
	 * Only a BBoolean changes the selection. Numeric and enum values are ignored, and the facets
	 * are unused.
	 */
	private void applyValue(Object val, BFacets facets)
	{
		if(val instanceof BBoolean)
			setSelected(((BBoolean) val).getBoolean());
	}

	protected static final Logger log = Logger.getLogger("honBACnetUtilities.binding");
}

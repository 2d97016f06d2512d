/*
 * A writable numeric point that holds an offset value. The set action stores the number as the
 * fallback and then calls auto, so out takes that value. started hides every priority input plus
 * the fallback, override and auto slots. Whenever out changes while running, the point calls
 * changed on its parent with the slot it occupies there, so the owning component can react to the
 * new offset.
 */
package com.honeywell.hon.rt.extensions;

import javax.baja.control.BNumericWritable;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHonBacnetNumericOffsetPoint extends BNumericWritable 
{

	/* ------------------------------------------------------------ */
	/* Constructors                                                 */
	/* ------------------------------------------------------------ */

	public BHonBacnetNumericOffsetPoint() 
	{
		// Starts a new point at a zero offset through the same set action used at run time.
		this.set(BDouble.make(0));
	}

	/* ------------------------------------------------------------ */
	/* Component                                                    */
	/* ------------------------------------------------------------ */

	public Type getType() 
	{
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BHonBacnetNumericOffsetPoint.class);

	@Override
	public void started() 
	{
		// Flags.HIDDEN is ORed into every input, override and auto slot; the flags already on each
		// slot are kept.
		this.setFlags(this.in1, this.getFlags(this.in1) | Flags.HIDDEN);
		this.setFlags(this.in2, this.getFlags(this.in2) | Flags.HIDDEN);
		this.setFlags(this.in3, this.getFlags(this.in3) | Flags.HIDDEN);
		this.setFlags(this.in4, this.getFlags(this.in4) | Flags.HIDDEN);
		this.setFlags(this.in5, this.getFlags(this.in5) | Flags.HIDDEN);
		this.setFlags(this.in6, this.getFlags(this.in6) | Flags.HIDDEN);
		this.setFlags(this.in7, this.getFlags(this.in7) | Flags.HIDDEN);
		this.setFlags(this.in8, this.getFlags(this.in8) | Flags.HIDDEN);
		this.setFlags(this.in9, this.getFlags(this.in9) | Flags.HIDDEN);
		this.setFlags(this.in10, this.getFlags(this.in10) | Flags.HIDDEN);
		this.setFlags(this.in11, this.getFlags(this.in11) | Flags.HIDDEN);
		this.setFlags(this.in12, this.getFlags(this.in12) | Flags.HIDDEN);
		this.setFlags(this.in13, this.getFlags(this.in13) | Flags.HIDDEN);
		this.setFlags(this.in14, this.getFlags(this.in14) | Flags.HIDDEN);
		this.setFlags(this.in15, this.getFlags(this.in15) | Flags.HIDDEN);
		this.setFlags(this.in16, this.getFlags(this.in16) | Flags.HIDDEN);
		this.setFlags(this.fallback, this.getFlags(this.fallback) | Flags.HIDDEN);
		this.setFlags(this.overrideExpiration, this.getFlags(this.overrideExpiration) | Flags.HIDDEN);
		this.setFlags(this.emergencyOverride, this.getFlags(this.emergencyOverride) | Flags.HIDDEN);
		this.setFlags(this.emergencyAuto, this.getFlags(this.emergencyAuto) | Flags.HIDDEN);
		this.setFlags(this.override, this.getFlags(this.override) | Flags.HIDDEN);
		this.setFlags(this.auto, this.getFlags(this.auto) | Flags.HIDDEN);
	}

	public void doSet(BDouble doubleVal) 
	{
		// The value goes into fallback rather than a priority input. The following auto call
		// releases any operator override, so out follows this value.
		BStatusNumeric fallbackVal = new BStatusNumeric(doubleVal.getDouble());

		this.setFallback(fallbackVal);
		// do an auto here
		this.auto();
	}

	public void changed(Property property, Context context) 
	{
		super.changed(property, context);
		// Changes made while the point is not running are ignored, so the parent is not notified
		// during startup or after stop.
		if (!isRunning()) { return; }
		if (property.equals(this.out)) 
		{
			// This is null when the point occupies no slot in a parent. The check avoids calling
			// changed on a parent that does not exist.
			Property myPropertyInParent = getPropertyInParent();
			if (myPropertyInParent != null) 
			{
				((BComponent) getParent()).changed(myPropertyInParent, context);
			}
		}
	}

	public BValue getActionParameterDefault(Action action) 
	{
		// Prefills the set action's argument with the current out value, so an offset of 2.5 is
		// offered as 2.5 instead of a fixed default.
		if (action == this.set) 
		{
			return BDouble.make(getOut().getValue());
		}
		return super.getActionParameterDefault(action);
	}

}

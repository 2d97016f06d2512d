/*
 * String point that meets the IHonBacnetPoint contract without any BACnet behavior.
 * getPropertySpecifications and getBacnetVirtualObject return null, and the auto and manual
 * methods do nothing. Its one active step queues the point with a TrendLogLinkHelper after its
 * descendants have started.
 */
package com.honeywell.hon.rt.point;

import com.honeywell.hon.rt.helper.TrendLogLinkHelper;

import java.util.HashMap;

import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.control.BStringPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHonBacnetStringPoint extends BStringPoint implements IHonBacnetPoint {

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	//region Type

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BHonBacnetStringPoint.class);

	//endregion

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	private TrendLogLinkHelper trendLogLinkHelper = new TrendLogLinkHelper();


	@Override
	public HashMap getPropertySpecifications() {
		// Returns null rather than an empty map, so callers must check for null before using the
		// result.
		return null;
	}

	

	@Override
	public BBacnetVirtualObject getBacnetVirtualObject() {
		return null;
	}

	@Override
	public void setPointToAuto() {
		
	}

	@Override
	public void setPointToManual(BValue val) {
		
	}
	
	@Override
	public void descendantsStarted() throws Exception {
		
		super.descendantsStarted();
		// Runs after super.descendantsStarted, so the children have started before the point is
		// queued.
		trendLogLinkHelper.addToQueue(this);
		

	}

}

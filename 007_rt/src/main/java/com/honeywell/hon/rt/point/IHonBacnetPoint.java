/*
 * Contract the BACnet point types share: property specifications, the backing virtual object, and
 * switching between automatic and manual control with a value.
 */
package com.honeywell.hon.rt.point;

import java.util.HashMap;

import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.sys.BValue;

public interface IHonBacnetPoint {
	public HashMap getPropertySpecifications();
	public BBacnetVirtualObject getBacnetVirtualObject();
	public void setPointToAuto();
	public void setPointToManual(BValue val);
}

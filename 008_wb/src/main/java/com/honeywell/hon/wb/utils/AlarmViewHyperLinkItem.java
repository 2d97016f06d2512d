/*
 * Pairs a control point with the ord that its alarm view hyperlink should open.
 */
package com.honeywell.hon.wb.utils;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;

/**
* Bean class to store BControlPoint and BOrd
*/
public class AlarmViewHyperLinkItem{
	private BOrd alarmViewHyperLink 	= null;
	private BControlPoint point								= null;
	
	public AlarmViewHyperLinkItem(BOrd viewHyperLink, BControlPoint controlPoint)
	{
		alarmViewHyperLink = viewHyperLink;
		point = controlPoint;
	}
	
	public BOrd getAlarmViewHyperLink(){
		return alarmViewHyperLink;
	}

	public BControlPoint getPoint() {
		return point;
	}

	/**
	 * The hash uses only the point's name, so a point must be set before hashing and two items for
	 * same-named points land in the same bucket.
	 */
	public int hashCode(){
		return point.getName().hashCode();
	}
}

/*
 * Makes the inherited calendar scheduler Hx view the agent for HonCalendarSchedule, requiring "ri"
 * permissions. It adds nothing beyond its type and shared INSTANCE.
 */
package com.honeywell.hon.wb.hx;

import com.tridium.schedule.hx.BHxCalendarScheduler;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(agent = @AgentOn(types = { "honBACnetUtilities:HonCalendarSchedule" }, requiredPermissions = "ri"))
public class BHonHxCalendarScheduler extends BHxCalendarScheduler {

	public static final BHonHxCalendarScheduler INSTANCE = new BHonHxCalendarScheduler();

	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BHonHxCalendarScheduler.class);
}

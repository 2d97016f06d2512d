/*
 * Runnable that, only if thisRef is still running, stops it, sets the new ord on owner and starts
 * thisRef again, so the binding restarts against the new ord.
 */
package com.honeywell.hon.wb.ui;

import javax.baja.naming.BOrd;

class VirtualOrdUpdater implements Runnable
{
	VirtualOrdUpdater(BHonSetPointBinding o, BHonSetPointBinding thisRef, BOrd virtualOrd)
	{
		this.owner = o;
		this.thisRef = thisRef;
		this.newVirtualOrd = virtualOrd;
	}

	public void run()
	{
		if(thisRef.isRunning())
		{
			thisRef.stopped();
			owner.setOrd(newVirtualOrd);
			thisRef.started();
		}
	}

	final BHonSetPointBinding owner;
	final BHonSetPointBinding thisRef;
	final BOrd newVirtualOrd;
}

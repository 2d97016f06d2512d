/*
 * Links one Fox session to a DriverContainerSubscriber for that session's station, created and
 * subscribed on register and unsubscribed on unregister.
 */
package com.honeywell.hon.wb.wbservice;

import com.tridium.fox.sys.BFoxSession;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStation;

public class StationSession
{
	private BFoxSession session;
	private DriverContainerSubscriber subscriber;

	public StationSession(BFoxSession session)
    {
    	this.session = session;
    }

	public void register()
	{
		// The station root is resolved through the session's ord with the station and root slot
		// schemes appended.
		BStation bStation = (BStation)BOrd.make(this.session.getAbsoluteOrd() + "|station:|slot:/").resolve(this.session).get();

	   	subscriber = new DriverContainerSubscriber(bStation);

	   	subscriber.subscribe();
	}

	public void unregister()
	{
		// This needs register to have completed first, since only that sets the subscriber.
		subscriber.unsubscribe();
	}
}

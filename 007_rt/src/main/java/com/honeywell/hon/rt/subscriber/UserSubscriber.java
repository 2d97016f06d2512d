/*
 * Keeps the BACnet service's user data in step with the station's users. subscribe attaches this
 * subscriber to the user service and to each current user, and unsubscribe detaches them. event
 * then reacts by event id, either reloading the user list or removing a user's entry from the
 * read-only users component. Event handling uses the stored service, so it relies on the
 * constructor that takes one.
 */
package com.honeywell.hon.rt.subscriber;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;

import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

public class UserSubscriber extends Subscriber {

	private BHonBacnetService bacnetService;
		
	public UserSubscriber(){
		
	}

	public UserSubscriber(BHonBacnetService bacnetService) {
		super();
		this.bacnetService = bacnetService;
	}

	/**
	 * Performs the action when user is added or updated
	 * 
	 */
	public void event(BComponentEvent event) {
		int eventType = event.getId();
		// update user selections
		BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
		switch(eventType) {
			case 0:
			case 1:
				bacnetService.loadUsersList();
				break;
			case 4:
			case 5:	
				String removeUser =  event.getValue().toString();
				// The value must be longer than nine characters and begin with the eight-character
				// Removed: tag. substring(9) skips that tag plus one more character, so "Removed:
				// bob" yields "bob".
				if(removeUser.length() > 9 && removeUser.substring(0,8).trim().equals("Removed:")) {
					bacnetService.getHonDataPointViewReadOnlyUsers().removeUserProp(removeUser.substring(9));
				}
				bacnetService.loadUsersList();
				break;
			case 3:
				bacnetService.getHonDataPointViewReadOnlyUsers().removeUserProp
				(event.getValue().toString());
				break;
			case 2:
				bacnetService.loadUsersList();
		}
	}
	
	/**
	 * initial subscribe
	 */
	public void subscribe() {
		BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
		subscribe(userService);
		for(BUser user : userService.getUsers()) {
			subscribe(user);
		}
	}
	
	/**
	 * remove subscribe
	 */
	public void unsubscribe() {
		BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
		unsubscribe(userService);
		for(BUser user : userService.getUsers()) {
			unsubscribe(user);
		}
	}
}

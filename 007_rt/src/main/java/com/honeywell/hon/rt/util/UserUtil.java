/*
 * Builds a list of station usernames from the user service, optionally led by an "All" entry.
 */
package com.honeywell.hon.rt.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

/**
 * Useful utility to get list of users from user service
 *
 */
public class UserUtil {

	private static final Logger logger = Logger.getLogger("honBACnetUtilities.UserUtil");

	/**
	 * Get list of users, optionally preceded by "All"
	 * 
	 */
	public static List<String> getAllUsers(boolean includeAll) {
		final List<String> users = new ArrayList<String>();
		try {
			BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
			if(userService != null){
				// "All" is added only when a user service is found, so a missing service gives an
				// empty list.
				if(includeAll) users.add("All");
				for (BUser user : userService.getUsers()){
					users.add(user.getUsername());
				}
			}
		} catch (Exception ex) {
			// Any failure returns the users collected so far, and the warning is logged only when
			// FINER is enabled.
			if(logger.isLoggable(Level.FINER)) logger.warning("Error in Reading Users: " + ex.getMessage());
		}
		return users;
	}
}

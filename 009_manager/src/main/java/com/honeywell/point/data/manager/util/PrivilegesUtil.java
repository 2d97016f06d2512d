/*
 * Reports whether the user of a context holds admin read, write and invoke permissions; any
 * failure during the lookup is logged at FINER and treated as no access.
 */
package com.honeywell.point.data.manager.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.security.BPermissions;
import javax.baja.sys.Context;

public final class PrivilegesUtil {

  /**
   * Represent logger field mainly used for logging runtime exception to
   * the log file.
   */
  private static final Logger logger = Logger.getLogger("easyDatabaseManager");

  private PrivilegesUtil() {
  }

  public static boolean isAdminRWIAvailable(Context context) {

    // Starts false so an exception, such as a null context or user, leaves the result denied.
    boolean isRWIAvailable = false;

    try {

      final BPermissions permissions = context
          .getUser()
          .getPermissions(context);

      // All three admin rights are required; lacking any one yields false.
      isRWIAvailable = permissions.hasAdminRead()
          && permissions.hasAdminWrite()
          && permissions.hasAdminInvoke();

    } catch (Exception exe) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER,
            "Permission error, user does not have AdminRead, "
                + "AdminWrite and AdminInvoke permissions to view PointDatabaseManagerService",
            exe);
      }
    }

    return isRWIAvailable;
  }
}

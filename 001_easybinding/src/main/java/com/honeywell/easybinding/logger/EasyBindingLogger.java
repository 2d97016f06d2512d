/*
 * Static facade over a single java.util.logging logger named "et.wb", mapping fine, info and error
 * calls onto the matching levels; error also records the throwable's stack trace.
 */
package com.honeywell.easybinding.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class EasyBindingLogger {
  private static final Logger logger = Logger.getLogger("et.wb");

  private EasyBindingLogger() {}

  public static void fine(String log) {
    logger.fine(log);
  }

  public static void info(String log) {
    logger.info(log);
  }

  public static void error(String log, Throwable t) {
    logger.log(Level.SEVERE, log, t);
  }

  /**
   * Logs at INFO the message joined with the cause's own message, without a stack trace; the
   * string is formatted before the level check runs.
   */
  public static void infoWithException(String message, Throwable e) {
    String log = String.format("%s : %s", message, e.getMessage());
    if (logger.isLoggable(Level.INFO)) {
      logger.info(log);
    }
  }
}

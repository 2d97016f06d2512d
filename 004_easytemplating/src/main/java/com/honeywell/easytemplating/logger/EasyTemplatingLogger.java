/*
 * Static facade over one java.util.logging logger named "EasyTemplating", so callers can log
 * without holding a Logger; the private constructor stops instantiation.
 */
package com.honeywell.easytemplating.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class EasyTemplatingLogger {
    private static final Logger logger = Logger.getLogger("EasyTemplating");

    private EasyTemplatingLogger() {
    }

    public static void fine(String message) {
        logger.fine(message);
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }

    public static void infoWithException(String message, Throwable throwable) {
        // Logs at INFO with only the throwable's message appended, not its stack trace; a null
        // throwable throws NullPointerException here.
        message = String.format("%s : %s", message, throwable.getMessage());
        logger.info(message);
    }

    public static Logger getLogger() {
        return logger;
    }
}

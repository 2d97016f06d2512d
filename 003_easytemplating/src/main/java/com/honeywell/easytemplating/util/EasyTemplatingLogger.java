/*
 * Routes module messages through one java.util.logging logger named "EasyTemplating": fine and
 * info log plain text, error logs at SEVERE with the throwable attached, and infoWithException
 * folds only the exception message into one info line.
 */
package com.honeywell.easytemplating.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * EasyTemplating logger
 */

public final class EasyTemplatingLogger {

    private static final Logger LOGGER = Logger.getLogger("EasyTemplating"); //$NON-NLS-1$

    private EasyTemplatingLogger() {
    }

    public static void fine(final String input) {
        LOGGER.fine(input);
    }

    public static void info(final String input) {
        LOGGER.info(input);
    }

    public static void error(final String input, final Throwable exc) {
        LOGGER.log(Level.SEVERE, input, exc);
    }

    public static void infoWithException(final String input, final Throwable exc) {
        // A null exception message prints as "null", giving for example "Failed : null".
        final String mixedMsg = String.format("%s : %s", input, exc.getMessage());
        LOGGER.info(mixedMsg);
    }
}

/*
 * Checked exception for library event failures, carrying a message and the underlying cause.
 */
package com.honeywell.easytemplating.logger;

public class EasyTemplatingLibraryEventsException extends Exception {
    public EasyTemplatingLibraryEventsException(String message, Throwable cause) {
        super(message, cause);
    }
}

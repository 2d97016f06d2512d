/*
 * Checked exception for versioning failures, wrapping a message and its cause.
 */
package com.honeywell.easytemplating.logger;

public class EasyTemplatingVersioningException extends Exception {
    public EasyTemplatingVersioningException(String message, Throwable cause) {
        super(message, cause);
    }
}

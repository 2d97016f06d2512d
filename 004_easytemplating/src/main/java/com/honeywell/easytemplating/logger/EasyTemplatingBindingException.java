/*
 * Checked exception for binding failures that passes a message and its cause to Exception.
 */
package com.honeywell.easytemplating.logger;

public class EasyTemplatingBindingException extends Exception {
    public EasyTemplatingBindingException(String message, Throwable cause) {
        super(message, cause);
    }
}

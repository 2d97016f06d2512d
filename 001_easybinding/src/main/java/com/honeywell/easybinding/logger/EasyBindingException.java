/*
 * Checked exception that carries a message together with the underlying cause.
 */
package com.honeywell.easybinding.logger;

@SuppressWarnings("serial")
public class EasyBindingException extends Exception {
	public EasyBindingException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Checked exception that carries a message together with its causing throwable.
 */
package com.honeywell.easytemplating.util;

public class EasyTemplatingBuilderException extends Exception {
    public EasyTemplatingBuilderException(String message, Throwable e) {
        super(message, e);
    }
}

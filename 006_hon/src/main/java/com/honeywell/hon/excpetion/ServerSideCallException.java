package com.honeywell.hon.excpetion;

/**
 * Exception raised by the server side call handlers
 */
public class ServerSideCallException extends Exception {

    /**
     * Constructor ServerSideCallException
     *
     * @param message Error message
     */
    public ServerSideCallException(String message) {
        super(message);
    }
}

package com.privanix.internal;

/**
 * A failed HTTP request: no connection, an error status or an unreadable body.
 */
public class RequestError extends Exception {
    /**
     * The message describes the failure; no cause is attached.
     */
    public RequestError(String message) {
        super(message);
    }
}

package com.privanix.internal;

/**
 * Thrown, or handed to a RequestListener, when a load fails.
 */
public class LoadException extends Exception {

    /**
     * The message is the only detail. No cause is attached.
     */
    public LoadException(String message) {
        super(message);
    }
}

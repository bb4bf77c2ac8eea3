package com.privanix.internal;

/**
 * An HTTP request the server refused for lack of authorization (401 or 403).
 */
public class AuthFailure extends RequestError {
    /**
     * Keeps only the message; this class stores no status code of its own.
     */
    public AuthFailure(String message) {
        super(message);
    }
}

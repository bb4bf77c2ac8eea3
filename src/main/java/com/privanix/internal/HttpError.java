package com.privanix.internal;

/**
 * A failed HttpRequest: no connection (e.g. an unknown host), an error status or an unreadable body.
 */
public class HttpError extends RequestError {
    public HttpError(String message) {
        // Only a message is passed on; no status code is kept here.
        super(message);
    }
}

package com.privanix.internal;

/**
 * Receives the failure of an HTTP request.
 */
public interface ErrorListener {
    /**
     * The failure arrives as a RequestError; HttpError is one such kind.
     */
    void onErrorResponse(RequestError error);
}

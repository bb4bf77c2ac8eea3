package com.privanix.internal;

/**
 * An event that carries the error of a failed call (read by FailureResult).
 */
public interface PayloadHolder {
    /**
     * Returns the error the event was built with.
     */
    ApiError getError();
}

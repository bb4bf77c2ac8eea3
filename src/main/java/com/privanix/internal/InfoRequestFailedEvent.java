/*
 * Reports a failed info request as a RequestRejected that also hands out its ApiError through
 * PayloadHolder.
 */
package com.privanix.internal;

/**
 * An info request failed.
 */
public class InfoRequestFailedEvent extends RequestRejected implements RequestEvent, PayloadHolder {
    private final ApiError error;

    public InfoRequestFailedEvent(ApiError error) {
        this.error = error;
    }

    @Override
    public ApiError getError() {
        return error;
    }
}

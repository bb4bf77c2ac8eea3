package com.privanix.internal;

/**
 * An account request failed (RequestAlreadyExistsError when it was sent before).
 */
public class RequestFailedEvent implements RequestEvent, PayloadHolder {
    private final ApiError error;

    public RequestFailedEvent(ApiError error) {
        this.error = error;
    }

    @Override
    public ApiError getError() {
        return error;
    }
}

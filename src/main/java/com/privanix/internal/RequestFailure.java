package com.privanix.internal;

/** The account request failed with this error. */
public class RequestFailure implements RequestResult, PayloadHolder {
    private final ApiError error;

    /**
     * The error is kept as given and may be null.
     */
    public RequestFailure(ApiError error) {
        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}

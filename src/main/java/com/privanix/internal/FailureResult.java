package com.privanix.internal;

public class FailureResult implements ConnectionResult {

    DelegateProvider source = null;

    public FailureResult(DelegateProvider source) {
        this.source = source;
    }


    /**
     * A new MissingError is returned on each call when source is not a PayloadHolder,
     * including when it is null.
     */
    public ApiError getError() {
        if (source instanceof PayloadHolder) {
            return ((PayloadHolder) source).getError();
        }

        return new MissingError();
    }

    public DelegateProvider getSource() {
        return source;
    }

    /** The failed event when it carries a payload for the screens, else null. */
    public ErrorPayload getPayload() {
        return source instanceof ErrorPayload ? (ErrorPayload) source : null;
    }
}

package com.privanix.internal;

/**
 * A survey download has started; Failed tells that it failed (it is retried).
 */
public class SurveyCacheStatus implements DelegateProvider {

    /**
     * Only the failure case has a subclass. The error is stored unchecked and may be null.
     */
    public static class Failed extends SurveyCacheStatus implements PayloadHolder {
        private final ApiError error;

        public Failed(ApiError error) {
            this.error = error;
        }

        @Override
        public ApiError getError() {
            return error;
        }
    }
}

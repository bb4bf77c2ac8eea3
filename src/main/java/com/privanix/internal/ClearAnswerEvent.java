package com.privanix.internal;

/**
 * Progress of clearing a poll answer: Started, then Succeeded or Failed with the error.
 */
public class ClearAnswerEvent implements DelegateProvider {

    public static class Started extends ClearAnswerEvent {
    }

    public static class Succeeded extends ClearAnswerEvent {
    }

    /**
     * Only the failure carries data; listeners read the error through PayloadHolder.getError.
     */
    public static class Failed extends ClearAnswerEvent implements PayloadHolder {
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

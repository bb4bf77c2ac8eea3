package com.privanix.internal;

/**
 * Progress of a poll answer submit: Started, then Succeeded or Failed with the error.
 */
public class SubmitAnswerEvent implements DelegateProvider {

    public static class Started extends SubmitAnswerEvent {
    }

    public static class Succeeded extends SubmitAnswerEvent {
    }

    /**
     * Only Failed carries a payload. The constructor does not check error, so it may be null.
     */
    public static class Failed extends SubmitAnswerEvent implements PayloadHolder {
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

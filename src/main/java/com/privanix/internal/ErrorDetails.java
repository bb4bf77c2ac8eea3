package com.privanix.internal;

/**
 * Failures tied to a resource.
 */
public class ErrorDetails {

    /** A failed download of the given URL. */
    public static class Entry implements DelegateProvider, PayloadHolder {
        /**
         * Kept with the error so failures of different resources can be told apart.
         */
        private final String url;
        private final ApiError error;

        public Entry(String url, ApiError error) {
            this.url = url;
            this.error = error;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public ApiError getError() {
            return error;
        }
    }
}

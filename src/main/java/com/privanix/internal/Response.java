/*
 * A survey request base with three nested result variants. ErrorResponse and IdResponse keep none
 * of their constructor arguments.
 */
package com.privanix.internal;

public class Response extends BaseSurveyRequest {

    public static class ErrorResponse extends Response {
        public ErrorResponse(ListedPost options) {
        }
    }

    public static class IdResponse extends Response {
        public IdResponse(Integer id) {
        }
    }

    public static class InfoResponse extends Response implements PayloadHolder {
        ApiError info = null;
        Integer count = null;

        /**
         * Keeps the error and the count, exposing the error through PayloadHolder. The options
         * argument is not stored.
         */
        public InfoResponse(ApiError apiError, Integer count, ListedPost options) {
            this.info = apiError;
            this.count = count;
        }

        @Override
        public ApiError getError() {
            return this.info;
        }

        public Integer getCount() {
            return this.count;
        }
    }
}

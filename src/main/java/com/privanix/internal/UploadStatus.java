/*
 * The upload events are subclasses of one base type, so a receiver tells them apart with
 * instanceof. Only Failed carries data: the ApiError, exposed through PayloadHolder.
 */
package com.privanix.internal;

/**
 * Uploading a survey answer: Started, then Finished or Failed.
 */
public class UploadStatus implements DelegateProvider {

    public static class Started extends UploadStatus {
    }

    public static class Finished extends UploadStatus {
    }

    public static class Failed extends UploadStatus implements PayloadHolder {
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

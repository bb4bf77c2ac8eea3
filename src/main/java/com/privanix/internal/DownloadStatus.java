/*
 * Three nested subclasses mark the loading states. Only Failed carries data: the ApiError it was
 * built with, handed out through PayloadHolder.
 */
package com.privanix.internal;

/**
 * Loading the stored survey answer: Started, then Finished or Failed.
 */
public class DownloadStatus implements DelegateProvider {

    public static class Started extends DownloadStatus {
    }

    public static class Finished extends DownloadStatus {
    }

    public static class Failed extends DownloadStatus implements PayloadHolder {
        private final ApiError error;

        public Failed(ApiError error) {
            // The error is stored as given, without a null check.
            this.error = error;
        }

        @Override
        public ApiError getError() {
            return error;
        }
    }
}

/*
 * A profile save's progress takes one of three subclasses: Started, Succeeded or Failed. Only
 * Failed carries an ApiError, which it returns through PayloadHolder's getError.
 */
package com.privanix.internal;

/**
 * Progress of a profile save.
 */
public abstract class ProfileUpdateEvent extends AbstractSyncListener {

    public static class Started extends ProfileUpdateEvent {
    }

    public static class Succeeded extends ProfileUpdateEvent {
    }

    public static class Failed extends ProfileUpdateEvent implements PayloadHolder {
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

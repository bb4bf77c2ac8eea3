/*
 * Status values built on an int code that starts at 0, with two variants: a duplicate-handler
 * failure for listener registration, and a flagged result for resuming whose one flag answers both
 * getEnabled and isHandled.
 */
package com.privanix.internal;

public class Status implements ListenerRegistration, ResumeResult {
    int code = 0;

    public int getCode() {
        return this.code;
    }

    public static class DuplicateHandlerError extends Status implements ListenerRegistration.Failed {
        public static String errorMessage = "An event handler is already registered for the handler tag";

        public DuplicateHandlerError(int code, String err) {
            this.code = code;
        }

        @Override
        public int getRegisteredCount() {
            return this.code;
        }
    }

    public static class FlaggedStatus extends Status implements ResumeResult.Success {
        private boolean enabled = false;

        public FlaggedStatus(int code, boolean enabled) {
            this.code = code;
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return this.enabled;
        }

        @Override
        public boolean isHandled() {
            return this.enabled;
        }
    }
}

package com.privanix.internal;

/**
 * Result of resuming a screen's listener (a Status); Success tells whether the client is joined.
 */
public interface ResumeResult {

    /**
     * Only the Success case carries the joined flag.
     */
    interface Success extends ResumeResult {
        boolean isHandled();
    }
}

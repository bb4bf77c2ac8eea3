package com.privanix.internal;

/**
 * Told when the meeting info for a code has arrived (the join's first step).
 */
public interface SessionListener {

    /**
     * Receives the session id once the code's meeting info has arrived.
     */
    void onSessionStarted(String sessionId);
}

package com.privanix.internal;

/** A session's discussion posts are stale and are cleared. */
public class SessionInvalidatedEvent extends ManagerEvent {
    /**
     * The session whose posts are cleared.
     */
    private final Integer sessionId;

    public SessionInvalidatedEvent(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getSessionId() {
        return sessionId;
    }
}

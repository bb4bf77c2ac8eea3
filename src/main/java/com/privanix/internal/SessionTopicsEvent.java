package com.privanix.internal;

/** Asks the discussion manager to announce a session's topics again. */
public class SessionTopicsEvent extends ManagerEvent {
    /**
     * The session whose topics are announced again.
     */
    private final Integer sessionId;

    public SessionTopicsEvent(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getSessionId() {
        return sessionId;
    }
}

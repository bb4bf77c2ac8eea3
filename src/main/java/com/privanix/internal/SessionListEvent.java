package com.privanix.internal;

import java.util.List;

/**
 * The meeting's sessions, published by the session manager.
 */
public class SessionListEvent implements DelegateProvider {
    private final List<DeviceSession> sessions;

    public SessionListEvent(List<DeviceSession> sessions) {
        // Keeps the list as given; it is not copied.
        this.sessions = sessions;
    }

    public List<DeviceSession> getSessions() {
        return sessions;
    }
}

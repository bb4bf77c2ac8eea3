package com.privanix.internal;

/**
 * A distinct type for device sessions built on IdentifiedValue.
 */
public class DeviceSession extends IdentifiedValue implements SessionItem {
    public DeviceSession(Integer projectId, Integer sessionId, String name, Boolean requiresPassword) {
        super(projectId, sessionId, name, requiresPassword != null && requiresPassword);
    }

    /** The session id, as the discussion manager reads a session. */
    @Override
    public Integer getId() {
        return getIdentifier();
    }
}

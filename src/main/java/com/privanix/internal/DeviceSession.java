package com.privanix.internal;

/**
 * A distinct type for device sessions built on IdentifiedValue.
 */
public class DeviceSession extends IdentifiedValue {
    public DeviceSession(Integer projectId, Integer sessionId, String name, Boolean requiresPassword) {
        super(projectId, sessionId, name, requiresPassword != null && requiresPassword);
    }
}

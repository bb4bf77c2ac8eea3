package com.privanix.internal;

/**
 * Base of messages of the HTTP API service.
 */
public abstract class MeetingAction extends SessionMessage {
    @Override
    public String serviceName() {
        // The service name shared by every message of this base.
        return "httpapiservice-1_0";
    }
}

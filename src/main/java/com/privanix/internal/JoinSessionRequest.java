/*
 * Carries the app id, session id and name with which a device joins one of the project's sessions,
 * sent under MESSAGE_NAME.
 */
package com.privanix.internal;

/**
 * Joins a session of the project.
 */
public class JoinSessionRequest extends OutgoingMessage {
    public static final String MESSAGE_NAME = "DeviceJoinSessionAction";
    public String appId;
    public Integer sessionId;
    public String name;

    /**
     * All three fields stay null here.
     */
    public JoinSessionRequest() {
    }

    public JoinSessionRequest(String appId, Integer sessionId, String name) {
        this.appId = appId;
        this.sessionId = sessionId;
        this.name = name;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

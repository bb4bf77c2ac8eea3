/*
 * Builds the outgoing message that carries an access code, app id and user session id, and sends
 * it under MESSAGE_NAME. Through AccessCodeProvider, code that only needs the access code can read
 * it without knowing this message type.
 */
package com.privanix.internal;

/**
 * Rejoins a meeting with the user session the server gave.
 */
public class UserSessionJoinAction extends OutgoingMessage implements AccessCodeProvider {
    public static final String MESSAGE_NAME = "DeviceUserSessionReConnectAction";
    public String accessCode;
    public String appId;
    public String userSessionId;

    public UserSessionJoinAction() {
    }

    public UserSessionJoinAction(String accessCode, String appId, String userSessionId) {
        this.accessCode = accessCode;
        this.appId = appId;
        this.userSessionId = userSessionId;
    }

    /**
     * Returns the public field itself, so setting the field later changes what this reports.
     */
    @Override
    public String getAccessCode() {
        return accessCode;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

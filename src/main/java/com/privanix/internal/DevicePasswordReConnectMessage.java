/*
 * Reconnect message holding an access code, app id and user session id, which also hands out its
 * access code through AccessCodeProvider.
 */
package com.privanix.internal;

public class DevicePasswordReConnectMessage extends MeetingServiceMessage implements AccessCodeProvider {
    public static final String MESSAGE_NAME = "DevicePasswordReConnectAction";
    public String accessCode;
    public String appId;
    public String userSessionId;

    public DevicePasswordReConnectMessage(String accessCode, String appId, String userSessionId) {
        this.accessCode = accessCode;
        this.appId = appId;
        this.userSessionId = userSessionId;
    }

    @Override
    protected String messageName() {
        return "DevicePasswordReConnectAction";
    }

    @Override
    public String getAccessCode() {
        return this.accessCode;
    }
}

/*
 * Carries the access code, password and app id for a password join. It exposes the access code
 * through AccessCodeProvider.
 */
package com.privanix.internal;

/**
 * Joins a meeting with the meeting password.
 */
public class DevicePasswordConnectMessage extends OutgoingMessage implements AccessCodeProvider {
    public static final String MESSAGE_NAME = "DevicePasswordConnectAction";
    public String accessCode;
    public String password;
    public String appId;

    public DevicePasswordConnectMessage() {
    }

    public DevicePasswordConnectMessage(String accessCode, String password, String appId) {
        this.accessCode = accessCode;
        this.password = password;
        this.appId = appId;
    }

    @Override
    public String getAccessCode() {
        // Returns the field as stored, null when the no-arg constructor was used.
        return accessCode;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

/*
 * Outgoing connect message that holds an access code, an app id and string properties; it also
 * exposes the access code through AccessCodeProvider.
 */
package com.privanix.internal;

import java.util.Map;

public class DeviceConnectAction extends OutgoingMessage implements AccessCodeProvider {
    public static final String MESSAGE_NAME = "DeviceConnectAction";

    public String accessCode;
    public String appId;
    public Map<String, String> connectProperties;

    /**
     * Stores the given map itself rather than a copy, so later changes to that map show up in the
     * message.
     */
    public DeviceConnectAction(String accessCode, String appId, Map<String, String> connectProperties) {
        this.accessCode = accessCode;
        this.appId = appId;
        this.connectProperties = connectProperties;
    }

    @Override
    public String getAccessCode() {
        return accessCode;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

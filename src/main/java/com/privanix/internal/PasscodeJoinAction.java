/*
 * Outgoing join request holding the meeting's access code, an app id and a map of passcodes, sent
 * as DevicePasscodeConnectAction.
 */
package com.privanix.internal;

import java.util.Map;

/**
 * Joins a meeting with its passcodes.
 */
public class PasscodeJoinAction extends OutgoingMessage implements AccessCodeProvider {
    public static final String MESSAGE_NAME = "DevicePasscodeConnectAction";
    public String accessCode;
    public String appId;
    public Map<String, String> passcodes;

    /**
     * Leaves all three fields null for later filling.
     */
    public PasscodeJoinAction() {
    }

    public PasscodeJoinAction(String accessCode, String appId, Map<String, String> passcodes) {
        this.accessCode = accessCode;
        this.appId = appId;
        this.passcodes = passcodes;
    }

    /**
     * Lets the request be handled as an AccessCodeProvider.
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

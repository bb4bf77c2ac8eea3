package com.privanix.internal;

/**
 * One way of authenticating for a meeting, e.g. type "office365".
 */
public class AuthMethod extends MeetingServiceMessage {
    /**
     * Name this message is sent under; messageName returns it.
     */
    public static final String MESSAGE_NAME = "DeviceAuthMethod";
    public String type;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

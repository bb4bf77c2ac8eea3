/*
 * Outgoing key/value setting message; it has only the default constructor, so callers set its
 * fields directly.
 */
package com.privanix.internal;

public class DeviceProjectSetting extends OutgoingMessage {
    public static final String MESSAGE_NAME = "DeviceProjectSetting";

    public String key;
    public String value;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

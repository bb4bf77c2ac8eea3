/*
 * Session description message that converts itself into a DeviceSession value.
 */
package com.privanix.internal;

public class DeviceSessionMessage extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceSession";
    public Integer projectId;
    public Integer sessionId;
    public String sessionName;
    public Boolean requiresPassword;

    public DeviceSessionMessage() {
    }

    @Override
    public String messageName() {
        return "DeviceSession";
    }

    /**
     * Passes the four fields as they stand, so null values reach the DeviceSession constructor
     * unchanged; a new object is made on each call.
     */
    public DeviceSession toSession() {
        return new DeviceSession(this.projectId, this.sessionId, this.sessionName, this.requiresPassword);
    }
}

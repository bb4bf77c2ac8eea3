/*
 * Outgoing message that names the project and session to leave, tagged by MESSAGE_NAME.
 */
package com.privanix.internal;

public class DeviceLeaveSessionAction extends OutgoingMessage {

    public static final String MESSAGE_NAME = "DeviceLeaveSessionAction";

    public Integer projectId;
    public Integer sessionId;

    public DeviceLeaveSessionAction(Integer projectId, Integer sessionId) {
        this.projectId = projectId;
        this.sessionId = sessionId;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

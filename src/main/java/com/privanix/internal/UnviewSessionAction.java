/*
 * A meeting service message named DeviceUnviewSessionAction that identifies a session within a
 * project by the two ids its constructor sets.
 */
package com.privanix.internal;

public class UnviewSessionAction extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceUnviewSessionAction";
    public Integer projectId;
    public Integer sessionId;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public UnviewSessionAction(Integer projectId, Integer sessionId) {
        this.projectId = projectId;
        this.sessionId = sessionId;
    }
}

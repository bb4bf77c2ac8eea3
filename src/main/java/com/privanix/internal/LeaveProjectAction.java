/*
 * Outgoing message naming the project to leave, sent as DeviceLeaveProjectAction.
 */
package com.privanix.internal;

/**
 * Leaves the joined project.
 */
public class LeaveProjectAction extends OutgoingMessage {
    public static final String MESSAGE_NAME = "DeviceLeaveProjectAction";
    public Integer projectId;

    /**
     * Leaves projectId null until it is set.
     */
    public LeaveProjectAction() {
    }

    public LeaveProjectAction(Integer projectId) {
        this.projectId = projectId;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

/*
 * Builds the outgoing message that carries a project id and a session id, and sends it under
 * MESSAGE_NAME. The no-argument constructor leaves both ids null.
 */
package com.privanix.internal;

/**
 * Marks a session as viewed.
 */
public class ViewSessionAction extends OutgoingMessage {
    public static final String MESSAGE_NAME = "DeviceViewSessionAction";
    public Integer projectId;
    public Integer sessionId;

    public ViewSessionAction() {
    }

    public ViewSessionAction(Integer projectId, Integer sessionId) {
        this.projectId = projectId;
        this.sessionId = sessionId;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

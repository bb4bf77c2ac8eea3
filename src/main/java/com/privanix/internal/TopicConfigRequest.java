/*
 * Builds the outgoing message that carries a project id, session id, topic id and sort order, and
 * sends it under MESSAGE_NAME. The no-argument constructor leaves all four fields null.
 */
package com.privanix.internal;

/**
 * Joins a discussion topic with a sort order.
 */
public class TopicConfigRequest extends OutgoingMessage {
    public static final String MESSAGE_NAME = "DeviceJoinDiscussionTopicAction";
    public Integer projectId;
    public Integer sessionId;
    public Integer topicId;
    public String sortOrder;

    public TopicConfigRequest() {
    }

    public TopicConfigRequest(Integer projectId, Integer sessionId, Integer topicId, String sortOrder) {
        this.projectId = projectId;
        this.sessionId = sessionId;
        this.topicId = topicId;
        this.sortOrder = sortOrder;
    }

    @Override
    protected String messageName() {
        // Every instance reports the same constant, so the message name never depends on the field
        // values.
        return MESSAGE_NAME;
    }
}

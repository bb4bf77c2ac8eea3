/*
 * Holds one discussion topic's fields as the server sends them and converts them into the
 * TopicModel that the message board uses.
 */
package com.privanix.internal;

/**
 * One discussion topic as the server lists it ("DeviceDiscussionTopic").
 */
public class DiscussionTopicMessage extends DiscussionServiceBase {
    public Integer topicId;
    public Integer sessionId;
    public String title;
    public Boolean moderated;

    public TopicModel toMessageBoard() {
        // A null moderated flag counts as false.
        return new TopicModel(topicId, sessionId, title, Boolean.TRUE.equals(moderated));
    }

    @Override
    public String messageName() {
        return "DeviceDiscussionTopic";
    }
}

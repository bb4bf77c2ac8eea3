/*
 * Message carrying a session id and its discussion topics, with a helper that turns each topic
 * into a TopicModel.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class DeviceDiscussionTopicListMessage extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceDiscussionTopicList";
    public Integer sessionId;
    public List<DiscussionTopicMessage> topics;

    public DeviceDiscussionTopicListMessage() {
    }

    public DeviceDiscussionTopicListMessage(Integer sessionId, List<DiscussionTopicMessage> topics) {
        this.sessionId = sessionId;
        this.topics = topics;
    }

    /**
     * Builds a new list on each call, one entry per topic in the same order; topics must be
     * non-null, and an empty topics list gives an empty result.
     */
    public List<TopicModel> getMessageBoardList() {
        ArrayList<TopicModel> messageBoardList = new ArrayList<>();

        for (DiscussionTopicMessage topic : this.topics) {
            messageBoardList.add(topic.toMessageBoard());
        }

        return messageBoardList;
    }

    @Override
    public String messageName() {
        // Returns the same text as MESSAGE_NAME.
        return "DeviceDiscussionTopicList";
    }
}

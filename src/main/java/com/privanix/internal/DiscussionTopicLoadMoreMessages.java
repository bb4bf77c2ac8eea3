package com.privanix.internal;

/** A topic's post list was emptied; its posts load again from the newest. */
public class DiscussionTopicLoadMoreMessages extends TopicEvent {
    public DiscussionTopicLoadMoreMessages(Integer topicId) {
        // The second value is null, so the event carries only the topic id.
        super(topicId, null);
    }
}

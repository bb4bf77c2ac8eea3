package com.privanix.internal;

/** A joined topic's posts were cleared to be loaded again. */
public class TopicRefreshedEvent extends TopicEvent {
    public TopicRefreshedEvent(Integer topicId) {
        // No topic object is attached; only the id is known.
        super(topicId, null);
    }
}

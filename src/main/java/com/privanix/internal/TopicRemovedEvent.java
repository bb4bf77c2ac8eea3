package com.privanix.internal;

/** A topic that disappeared from its session's topic list. */
public class TopicRemovedEvent extends TopicEvent {
    public TopicRemovedEvent(TopicModel topic) {
        // topic must not be null, because its id is read here.
        super(topic.getTopicId(), topic);
    }
}

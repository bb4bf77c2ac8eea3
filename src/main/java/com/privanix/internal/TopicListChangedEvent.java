package com.privanix.internal;

import java.util.List;

/** All known topics, after a session's topic list changed. */
public class TopicListChangedEvent extends ConnectorsLoadedEvent {
    private final List<TopicModel> topics;

    public TopicListChangedEvent(List<TopicModel> topics) {
        super(topics);
        this.topics = topics;
    }

    public List<TopicModel> getTopics() {
        return topics;
    }
}

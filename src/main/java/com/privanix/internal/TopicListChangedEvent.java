package com.privanix.internal;

import java.util.List;

/** All known topics, after a session's topic list changed. */
public class TopicListChangedEvent extends ConnectorsLoadedEvent {
    public TopicListChangedEvent(List<TopicModel> topics) {
        // The list holds all known topics, not only those of the changed session.
        super(topics);
    }
}

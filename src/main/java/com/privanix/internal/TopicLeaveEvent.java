/*
 * Success event for leaving a topic, keyed by that topic's own id.
 */
package com.privanix.internal;

public class TopicLeaveEvent {
    public static class Success extends TopicEvent {
        public Success(TopicModel topic) {
            // The topic must not be null, because its id is read here.
            super(topic.getTopicId(), topic);
        }
    }
}

/*
 * Groups the events of loading a topic's messages. Started passes the topic id with no topic, and
 * Failure passes the error, id and topic. Success reads the id from its TopicModel, so its topic
 * must be non-null.
 */
package com.privanix.internal;

public class LoadMessagesEvent {
    public static class Started extends TopicEvent {
        public Started(Integer topicId) {
            super(topicId, null);
        }
    }

    public static class Failure extends TopicEvent.Failed {
        public Failure(ApiError error, Integer topicId, TopicModel topic) {
            super(error, topicId, topic);
        }
    }

    public static class Success extends TopicEvent {
        public Success(TopicModel topic) {
            super(topic.getTopicId(), topic);
        }
    }
}

package com.privanix.internal;

/**
 * Joining a topic (with a sort order); success is what the discussion screen reads as the
 * topic's info update.
 */
public class TopicJoinEvent {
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

    /**
     * Extends the connector info update rather than TopicEvent, so listeners for info updates
     * receive it.
     */
    public static class Success extends ConnectorEvent.InfoUpdated {
        public Success(TopicModel topic) {
            super(topic);
        }

        public TopicModel getTopic() {
            // The cast relies on getInfo returning the topic passed to the constructor.
            return (TopicModel) getInfo();
        }
    }
}

package com.privanix.internal;

/**
 * Base of the discussion topic events: the topic id and, where known, the topic.
 */
public class TopicEvent implements DelegateProvider {
    private final Integer topicId;
    private final TopicModel topic;

    /**
     * topic may be null when only the id is known; Started and TopicRefreshedEvent pass null.
     */
    public TopicEvent(Integer topicId, TopicModel topic) {
        this.topicId = topicId;
        this.topic = topic;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public TopicModel getTopic() {
        return topic;
    }

    /** A failed topic call with its error. */
    public static class Failed extends TopicEvent implements PayloadHolder {
        private final ApiError error;

        /**
         * Neither error nor topic is checked, so either may be null.
         */
        public Failed(ApiError error, Integer topicId, TopicModel topic) {
            super(topicId, topic);
            this.error = error;
        }

        @Override
        public ApiError getError() {
            return error;
        }
    }
}

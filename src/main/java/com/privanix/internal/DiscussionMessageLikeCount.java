/*
 * Carries a topic id, a message id and a like count as public fields, and reports MESSAGE_NAME as
 * its message name.
 */
package com.privanix.internal;

public class DiscussionMessageLikeCount extends DiscussionServiceBase {

    public static final String MESSAGE_NAME = "DeviceDiscussionMessageLikeCount";

    public Integer topicId;
    public Integer messageId;
    public Integer likeCount;

    public DiscussionMessageLikeCount() {
        super();
    }

    @Override
    public String messageName() {
        return MESSAGE_NAME;
    }
}

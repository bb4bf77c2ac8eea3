/*
 * Discussion message saying whether a user liked a message in a topic.
 */
package com.privanix.internal;

public class DeviceDiscussionMessageLike extends DiscussionServiceBase {
    public static final String MESSAGE_NAME = "DeviceDiscussionMessageLike";

    public Integer messageId;
    public Boolean liked;

    public Integer topicId;
    public String userId;

    @Override
    public String messageName() {
        return MESSAGE_NAME;
    }
}

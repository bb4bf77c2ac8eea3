/*
 * Message that names itself by MESSAGE_NAME and carries a liked flag with message and topic ids.
 * The three-argument constructor stores its first id as messageId and its second as topicId. The
 * no-argument constructor leaves all three fields null.
 */
package com.privanix.internal;

public class DiscussionMessageLikeAction extends DiscussionServiceBase {

    public DiscussionMessageLikeAction() {}

    public static final String MESSAGE_NAME = "DeviceDiscussionMessageLikeAction";

    public DiscussionMessageLikeAction(Integer moderationMessageId,Integer discussionTopicId, Boolean liked) {
        messageId = moderationMessageId;
        topicId = discussionTopicId;
        this.liked = liked;

    }
    public Boolean liked;
    public Integer messageId;
    public Integer topicId;

    @Override
    public String messageName() {
        return MESSAGE_NAME;
    }
}

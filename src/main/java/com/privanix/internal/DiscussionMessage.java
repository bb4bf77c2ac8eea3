package com.privanix.internal;

import java.util.Date;

public class DiscussionMessage extends DiscussionServiceBase {

    @Override
    public String messageName() {
        return MESSAGE_NAME;
    }

    public static final String MESSAGE_NAME = "DeviceDiscussionMessage";
    public Integer messageId;
    public Date sentTime;
    public Integer topicId;
    public String userId;
    public String senderName;
    public String text;
    public Boolean anonymous;
    public Boolean fromAdmin;
    public Integer likesCount;

    /**
     * New posts are always not deleted and not liked; PostList applies the liked state from its
     * own ids when merging.
     */
    public Options2 toPost() {
        return new Options2(
                messageId,
                topicId,
                userId,
                sentTime,
                text,
                senderName,
                anonymous,
                fromAdmin,
                false,
                false,
                likesCount
        );
    }
}

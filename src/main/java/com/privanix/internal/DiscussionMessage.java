/*
 * Holds one received discussion message in public fields. toPost copies it into a ListedPost, and
 * the getters expose the fields under the names used elsewhere.
 */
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
     * The two false arguments mark the post as not deleted and not liked, in the same argument
     * order PostList uses; the like count is passed on as received.
     */
    public ListedPost toPost() {
        return new ListedPost(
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

    public Integer getId() {
        return messageId;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return senderName;
    }

    public Date getDate() {
        return sentTime;
    }

    public Integer getLikeCount() {
        return likesCount;
    }

    public boolean isAnonymous() {
        // A null anonymous flag counts as not anonymous.
        return Boolean.TRUE.equals(anonymous);
    }

    /** A received message carries no like of this user; see ListedPost. */
    public boolean isLiked() {
        return false;
    }

    /** Sent from this device: the server names a message's sender by the device id. */
    public boolean isOwn() {
        ServiceRegistry registry = ServiceRegistry.getInstance();
        // Yields false, rather than failing, when no registry exists or the message has no user
        // id.
        return registry != null && userId != null && userId.equals(registry.host.getSettings().getDeviceId());
    }
}

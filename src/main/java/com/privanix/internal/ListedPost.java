/*
 * Sets the inherited DiscussionMessage fields directly and adds two final primitive flags of its
 * own. The getters only read those values back, and equality covers every field.
 */
package com.privanix.internal;

import java.util.Date;
import java.util.Objects;

/**
 * A discussion post as the post lists keep it: a received message plus whether it was deleted and
 * whether this user liked it. Copies are compared by value.
 */
public class ListedPost extends DiscussionMessage {
    private final boolean deleted;
    private final boolean liked;

    /**
     * Assigns nine inherited fields. deleted and liked are primitives, so unlike anonymous and
     * fromAdmin they are never null.
     */
    public ListedPost(Integer id, Integer topicId, String userId, Date sentTime, String text, String senderName,
                    Boolean anonymous, Boolean fromAdmin, boolean deleted, boolean liked, Integer likesCount) {
        this.messageId = id;
        this.topicId = topicId;
        this.userId = userId;
        this.sentTime = sentTime;
        this.text = text;
        this.senderName = senderName;
        this.anonymous = anonymous;
        this.fromAdmin = fromAdmin;
        this.deleted = deleted;
        this.liked = liked;
        this.likesCount = likesCount;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public Date getSentTime() {
        return sentTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public Boolean isFromAdmin() {
        return fromAdmin;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null and accepts subclasses of ListedPost.
        if (!(o instanceof ListedPost)) {
            return false;
        }
        ListedPost other = (ListedPost) o;
        // The primitive flags compare with ==, and the other nine fields go through
        // Objects.equals, so two null ids or null dates count as equal.
        return deleted == other.deleted && liked == other.liked && Objects.equals(messageId, other.messageId)
                && Objects.equals(topicId, other.topicId) && Objects.equals(userId, other.userId)
                && Objects.equals(sentTime, other.sentTime) && Objects.equals(text, other.text)
                && Objects.equals(senderName, other.senderName) && Objects.equals(anonymous, other.anonymous)
                && Objects.equals(fromAdmin, other.fromAdmin) && Objects.equals(likesCount, other.likesCount);
    }

    @Override
    public int hashCode() {
        // Hashes six of the eleven fields compared in equals, which keeps equal posts hashing
        // alike. Two posts that differ only in senderName share a hash but stay unequal.
        return Objects.hash(messageId, topicId, text, likesCount, deleted, liked);
    }
}

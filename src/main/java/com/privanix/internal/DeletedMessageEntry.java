package com.privanix.internal;

/**
 * A message the server deleted ("DeviceDeletedDiscussionMessage"); as a post it removes the one
 * with its id.
 */
public class DeletedMessageEntry extends DiscussionServiceBase {
    public Integer messageId;
    public Integer topicId;

    public ListedPost toPost() {
        // Only the ids are carried over; the post marks removal of the one with messageId.
        return new ListedPost(messageId, topicId, null, null, null, null, false, false, true, false, 0);
    }

    @Override
    public String messageName() {
        return "DeviceDeletedDiscussionMessage";
    }
}

package com.privanix.internal;

import java.util.List;

/**
 * Like counts of several messages of one topic.
 */
public class DeviceDiscussionMessageLikeCountList extends DiscussionServiceBase {
    public Integer topicId;
    /**
     * All counts belong to the one topic named by topicId.
     */
    public List<DiscussionMessageLikeCount> likeCounts;

    @Override
    public String messageName() {
        return "DeviceDiscussionMessageLikeCountList";
    }
}

/*
 * Meeting-service message that carries a project id and a topic id, both set once in the
 * constructor. messageName returns MESSAGE_NAME.
 */
package com.privanix.internal;

public class LeaveDiscussionTopicAction extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceLeaveDiscussionTopicAction";

    public Integer projectId;
    public Integer topicId;

    public LeaveDiscussionTopicAction(Integer projectId, Integer topicId) {
        this.projectId = projectId;
        this.topicId = topicId;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

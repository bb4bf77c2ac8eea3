/*
 * Discussion-service message giving a device's status for one topic: whether it joined, plus its
 * message and like lists.
 */
package com.privanix.internal;

public class DeviceDiscussionTopicStatus extends DiscussionServiceBase {

	public static final String  MESSAGE_NAME = "DeviceDiscussionTopicStatus";
	
	@Override public String messageName() {return MESSAGE_NAME;}

	public Integer topicId;
	public boolean joined;
	public DiscussionMessageList messages;
	public DeviceDiscussionLikeList likes;

}

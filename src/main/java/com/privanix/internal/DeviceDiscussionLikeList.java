/*
 * Discussion-service message that carries one topic's list of message likes. It can turn that list
 * into the plain ids of the liked messages.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class DeviceDiscussionLikeList extends DiscussionServiceBase
{
	public static final String MESSAGE_NAME = "DeviceDiscussionMessageLikeList";

	public Integer topicId;
	public List<DeviceDiscussionMessageLike> likes;

	/**
	 * Requires likes to be non-null. Ids keep the order of likes, and a message liked twice
	 * appears twice.
	 */
	public List<Integer> getLikedMessageIds()
	{
		List<Integer> likedMessageIds = new ArrayList<Integer>();
		for (DeviceDiscussionMessageLike like : this.likes)
		{
			likedMessageIds.add(like.messageId);
		}
		return likedMessageIds;
	}

	@Override
	public String messageName()
	{
		return MESSAGE_NAME;
	}
}

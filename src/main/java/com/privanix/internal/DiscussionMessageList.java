/*
 * A message named DeviceDiscussionMessageList holding discussion messages; getPosts converts each
 * one with toPost into a new list in the same order.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

public class DiscussionMessageList extends DiscussionServiceBase {
	
	public static final String MESSAGE_NAME = "DeviceDiscussionMessageList";

	public List<DiscussionMessage> messages;
	
	public List<ListedPost> getPosts() {
		List<ListedPost> posts = new ArrayList<ListedPost>();
		for(DiscussionMessage message : this.messages) {
			posts.add(message.toPost());
		}
		return posts;
	}

	@Override
	public String messageName() {
		return MESSAGE_NAME;
	}
	
}

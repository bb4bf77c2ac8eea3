/*
 * Forwards each call unchanged to the command client that the ServiceRegistry singleton returns at
 * the moment of the call, so no client reference is kept between calls. The method names here
 * differ from the client operations they reach, so the mapping has to be read per method.
 */
package com.privanix.internal;

public class ClientCommandSender {
	public void sendWithTextAndOptions(
		Integer pollId,
		String text,
		ConnectionCallback callback) {
		// Text-and-options goes to setSortOrder.
		ServiceRegistry.getInstance().getCommandClient().setSortOrder(
			pollId, text, callback);
	}

	public void sendWithOptions(
		Integer pollId,
		ConnectionCallback callback) {
		// Options goes to likeMessage.
		ServiceRegistry.getInstance().getCommandClient().likeMessage(pollId, callback);
	}

	public void sendWithTextAndFlag(
		Integer pollId,
		String text,
		Boolean flag,
		ConnectionCallback callback) {
		ServiceRegistry.getInstance().getCommandClient().sendMessage(
			pollId, text, flag, callback);
	}

	public void sendRequest(
		SortableListAdapter sortableListAdapter) {
		// Request and status request add and remove the adapter as a pending post.
		ServiceRegistry.getInstance().getCommandClient().addPendingPost(
			sortableListAdapter);
	}

	public void sendStatusRequest(
		SortableListAdapter sortableListAdapter) {
		ServiceRegistry.getInstance().getCommandClient().removePendingPost(
			sortableListAdapter);
	}

	public void sendAcknowledgement(
		Integer pollId,
		ConnectionCallback callback) {
		// Acknowledgement goes to unlikeMessage.
		ServiceRegistry.getInstance().getCommandClient().unlikeMessage(
			pollId, callback);
	}
}

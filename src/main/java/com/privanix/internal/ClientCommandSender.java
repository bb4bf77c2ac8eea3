package com.privanix.internal;

/**
 * Each method looks up the shared command client at call time and forwards its arguments
 * unchanged.
 */
public class ClientCommandSender {
	public void sendWithTextAndOptions(
		Integer pollId,
		String text,
		ConnectionCallback callback) {
		// Text and options travel together in a single send.
		AppServices.getInstance().getCommandClient().sendWithTextAndOptions(
			pollId, text, callback);
	}

	public void sendWithOptions(
		Integer pollId,
		ConnectionCallback callback) {
		AppServices.getInstance().getCommandClient().sendWithOptions(pollId, callback);
	}

	public void sendWithTextAndFlag(
		Integer pollId,
		String text,
		Boolean flag,
		ConnectionCallback callback) {
		AppServices.getInstance().getCommandClient().sendWithTextAndFlag(
			pollId, text, flag, callback);
	}

	public void sendRequest(
		SortableListAdapter sortableListAdapter) {
		// Takes the adapter instead of a poll id.
		AppServices.getInstance().getCommandClient().sendRequest(
			sortableListAdapter);
	}

	public void sendStatusRequest(
		SortableListAdapter sortableListAdapter) {
		AppServices.getInstance().getCommandClient().sendStatusRequest(
			sortableListAdapter);
	}

	public void sendAcknowledgement(
		Integer pollId,
		ConnectionCallback callback) {
		AppServices.getInstance().getCommandClient().sendAcknowledgement(
			pollId, callback);
	}
}

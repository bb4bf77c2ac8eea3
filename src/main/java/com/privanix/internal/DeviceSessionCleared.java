/*
 * Meeting-service message saying that the device session named by sessionId was cleared.
 */
package com.privanix.internal;

public class DeviceSessionCleared extends MeetingServiceMessage {

	public static final String MESSAGE_NAME = "DeviceSessionCleared";

	public Integer sessionId;

	@Override public String messageName() {
		return MESSAGE_NAME;
	}
}

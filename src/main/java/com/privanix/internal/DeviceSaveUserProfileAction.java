/*
 * Meeting-service message that asks to save a device user profile under a project id. It reports
 * its name for message routing.
 */
package com.privanix.internal;

public class DeviceSaveUserProfileAction extends MeetingServiceMessage {
	public static final String MESSAGE_NAME = "DeviceSaveUserProfileAction";
	public DeviceUserProfile profile;
	public Integer projectId;

	/**
	 * Leaves profile and projectId null until they are assigned.
	 */
	public DeviceSaveUserProfileAction() {

	}

	public DeviceSaveUserProfileAction(DeviceUserProfile profile, Integer projectId)
	{
		this.profile = profile;
		this.projectId = projectId;
	}

	@Override
	protected String messageName() {
		return MESSAGE_NAME;
	}
}

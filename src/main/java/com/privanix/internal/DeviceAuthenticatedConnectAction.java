/*
 * Meeting-service message for connecting a device with authentication data; it carries the access
 * code, app id, authentication data and type, and user session id.
 */
package com.privanix.internal;

public class DeviceAuthenticatedConnectAction extends MeetingServiceMessage implements AccessCodeProvider {

	public static final String MESSAGE_NAME = "DeviceAuthenticatedConnectAction";
	@Override protected String messageName() {return MESSAGE_NAME;}

	public String accessCode;
	public String appId;
	public String authenticationData;
	public String authenticationType;
	public String userSessionId;
	
	public DeviceAuthenticatedConnectAction(String p_accessCode, String p_appId,
			String p_authenticationData, String p_authenticationType,
			String p_userSessionId) {
		super();
		this.accessCode = p_accessCode;
		this.appId = p_appId;
		this.authenticationData = p_authenticationData;
		this.authenticationType = p_authenticationType;
		this.userSessionId = p_userSessionId;
	}

	/**
	 * Returns the public accessCode field, so later writes to that field show here.
	 */
	@Override
	public String getAccessCode() {
		return accessCode;
	}
}

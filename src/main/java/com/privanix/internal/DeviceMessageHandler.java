/*
 * Manager that turns incoming device session messages into published updates. Its static block
 * maps each wire name to a message class in MessageRegistry once, when the class is initialized.
 * onMessage publishes only user sessions and OAuth2 info. onRequest passes only SessionEvent
 * requests on to handleRequest.
 */
package com.privanix.internal;

public class DeviceMessageHandler extends BaseManager {
	static {
		// Seven names are registered here, but onMessage acts on just two of those classes.
		MessageRegistry.register(UserSessionMessage.MESSAGE_NAME, UserSessionMessage.class);
		MessageRegistry.register("DeviceOAuth2Info", OAuth2InfoMessage.class);
		MessageRegistry.register("DeviceMeetingInfo", MeetingInfoMessage.class);
		MessageRegistry.register(AuthMethod.MESSAGE_NAME, AuthMethod.class);
		MessageRegistry.register("DeviceTermsAndConditions", DeviceTermsAndConditionsMessage.class);
		MessageRegistry.register("DeviceSupportInformation", SupportInformationMessage.class);
		MessageRegistry.register("DeviceGuestSession", GuestSessionMessage.class);
	}


	public DeviceMessageHandler(ManagerContext managerContext) {
		super(managerContext);
	}


	@Override
	public void onClose() {
	}

	@Override
	public void onMessage(SessionMessage deviceSessionMessage) {
		// The two checks are independent ifs rather than else-if, so each is tested for every
		// message.
		if (deviceSessionMessage instanceof UserSessionMessage) {
			UserSessionMessage userSessionMessage = (UserSessionMessage) deviceSessionMessage;
			// The user session is published wrapped in an ItemHolder.
			publish(new ItemHolder(userSessionMessage.toUserSession()));
		}
		if (deviceSessionMessage instanceof OAuth2InfoMessage) {
			OAuth2InfoMessage oAuth2InfoMessage = (OAuth2InfoMessage) deviceSessionMessage;
			// OAuth2 info is published as an AuthUpdate.OAuth2InfoUpdate.
			publish(new AuthUpdate.OAuth2InfoUpdate(oAuth2InfoMessage.toOAuth2Info()));
		}

	}

	@Override
	public void onRequest(ManagerEvent actionEvent) {
		// Any other ManagerEvent type is ignored.
		if (actionEvent instanceof SessionEvent) {
			handleRequest((SessionEvent) actionEvent);
		}
	}

	void handleRequest(SessionEvent event) {
	}
}

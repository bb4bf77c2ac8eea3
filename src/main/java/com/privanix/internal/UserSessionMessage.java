package com.privanix.internal;

import org.json.JSONObject;

/**
 * Carries the user session; fields are null until assigned.
 */
public class UserSessionMessage extends DeviceSessionMessage {
    public static final String MESSAGE_NAME = "DeviceUserSession";

    /**
     * Properties of the user.
     */
    public JSONObject userProperties = null;

    /**
     * An identifier for the type of authentication in use.
     */
    public String authenticationType = null;

    /**
     * An identifier for the user session, if any.
     */
    public String userSessionId = null;

    /**
     * Parameter order differs from the field order, so check the argument order when calling.
     */
    public UserSessionMessage(String authenticationType, JSONObject userProperties, String userSessionId) {
        this.userSessionId = userSessionId;
        this.authenticationType = authenticationType;
        this.userProperties = userProperties;
    }

    /**
     * Leaves every field null, to be assigned directly afterwards.
     */
    public UserSessionMessage() {}

    @Override
    public String messageName() {
        return MESSAGE_NAME;
    }


    public UserSessionPayload toUserSession() {
        // Passes the same three values on as a payload.
        return new UserSessionPayload(authenticationType, userProperties, userSessionId);
    }
}

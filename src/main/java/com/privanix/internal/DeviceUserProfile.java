package com.privanix.internal;

import java.util.Map;

/**
 * The user's profile on the wire: the user id and the profile properties.
 */
public class DeviceUserProfile extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceUserProfile";

    public String userId;
    public Map<String, String> properties;

    public DeviceUserProfile() {
    }

    public UserProfile toProfile() {
        // Only the properties carry over; userId is not part of the returned UserProfile.
        return new UserProfile(properties);
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

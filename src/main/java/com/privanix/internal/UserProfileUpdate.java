/*
 * Meeting message that carries an updated DeviceUserProfile in its profile field.
 */
package com.privanix.internal;

public class UserProfileUpdate extends MeetingServiceMessage
{
    public static final String MESSAGE_NAME = "DeviceUserProfileUpdate";

    public DeviceUserProfile profile;

    @Override
    protected String messageName()
    {
        return MESSAGE_NAME;
    }
}

/*
 * Carries an updated ProjectInfo under the message name DeviceProjectUpdated.
 */
package com.privanix.internal;

public class ProjectUpdatedMessage extends MeetingServiceMessage {
    public static final String MESSAGE_NAME = "DeviceProjectUpdated";

    public ProjectInfo project;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

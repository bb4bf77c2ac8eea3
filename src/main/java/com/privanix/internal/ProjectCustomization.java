package com.privanix.internal;

/**
 * The project customization; registered so it decodes, not handled yet.
 */
public class ProjectCustomization extends MeetingServiceMessage {
    /**
     * The name this message is registered and decoded under.
     */
    public static final String MESSAGE_NAME = "DeviceProjectCustomization";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

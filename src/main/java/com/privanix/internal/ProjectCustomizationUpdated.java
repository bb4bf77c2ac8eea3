package com.privanix.internal;

/**
 * An updated project customization; registered so it decodes, not handled yet.
 */
public class ProjectCustomizationUpdated extends MeetingServiceMessage {
    /**
     * The name this message is registered and decoded under.
     */
    public static final String MESSAGE_NAME = "DeviceProjectCustomizationUpdated";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

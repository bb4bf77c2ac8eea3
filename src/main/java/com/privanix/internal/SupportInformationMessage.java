package com.privanix.internal;

/**
 * Support information of the meeting; registered so it decodes, not handled yet.
 */
public class SupportInformationMessage extends MeetingServiceMessage {
    /**
     * The wire name returned by messageName; it must match the name the server sends.
     */
    public static final String MESSAGE_NAME = "DeviceSupportInformation";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

/*
 * A meeting-service message holding a title and text, which toTermsAndConditions copies into a new
 * TermsAndConditions on each call.
 */
package com.privanix.internal;

public class DeviceTermsAndConditionsMessage extends MeetingServiceMessage {

    public static final String MESSAGE_NAME = "DeviceTermsAndConditions";

    public String title;
    public String text;


    public DeviceTermsAndConditionsMessage() {

    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public TermsAndConditions toTermsAndConditions() {
        return new TermsAndConditions(title, text);
    }

}

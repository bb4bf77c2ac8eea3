/*
 * A poll-service message named DevicePollResultTextItem whose only payload is a public text field.
 */
package com.privanix.internal;

public class PollResponse extends PollServiceMessage {

    public static final String MESSAGE_NAME = "DevicePollResultTextItem";

    public String text;

    public PollResponse() {
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

/*
 * Ties the ChoiceVoteResult fields to the message name DevicePollResultChoiceItem through
 * messageName.
 */
package com.privanix.internal;

/**
 * The registered ChoiceVoteResult.
 */
public class DevicePollResultChoiceItem extends ChoiceVoteResult {
    public static final String MESSAGE_NAME = "DevicePollResultChoiceItem";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

/*
 * Ties the ChoicePollResult fields to the message name DeviceVoteQuestionPollResult through
 * messageName.
 */
package com.privanix.internal;

/**
 * The registered ChoicePollResult.
 */
public class DeviceVoteQuestionPollResult extends ChoicePollResult {
    public static final String MESSAGE_NAME = "DeviceVoteQuestionPollResult";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

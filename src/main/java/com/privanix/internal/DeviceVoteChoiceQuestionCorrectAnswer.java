/*
 * Ties the ChoiceCorrectAnswer fields to the message name DeviceVoteChoiceQuestionCorrectAnswer
 * through messageName.
 */
package com.privanix.internal;

/**
 * The registered ChoiceCorrectAnswer.
 */
public class DeviceVoteChoiceQuestionCorrectAnswer extends ChoiceCorrectAnswer {
    public static final String MESSAGE_NAME = "DeviceVoteChoiceQuestionCorrectAnswer";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

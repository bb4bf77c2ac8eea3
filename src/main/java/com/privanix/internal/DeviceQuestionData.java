/*
 * Ties the QuestionData fields to the message name DeviceQuestionData through messageName.
 */
package com.privanix.internal;

/**
 * The registered QuestionData.
 */
public class DeviceQuestionData extends QuestionData {
    public static final String MESSAGE_NAME = "DeviceQuestionData";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

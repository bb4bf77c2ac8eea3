/*
 * Correct-answer message for numeric questions, holding min and max bounds.
 */
package com.privanix.internal;

public class DeviceNumericCorrectAnswer extends CorrectAnswerBase {
    public static final String MESSAGE_NAME = "DeviceNumericCorrectAnswer";

    public Double min;
    public Double max;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

/*
 * Holds one numeric answer. The string ids are converted to Integers in the constructor, and the
 * value is stored as given.
 */
package com.privanix.internal;

import java.util.Date;

/**
 * A number given to a numeric question. The ids must be numeric text.
 */
public class DeviceNumericPollAnswer extends PollServiceMessage implements PollAnswer {
    public static final String MESSAGE_NAME = "DeviceNumericPollAnswer";

    public Date deviceTimestamp;
    public Integer sessionId;
    public Integer pollId;
    public Integer questionId;
    /**
     * The field is a primitive, so a message built with the no-arg constructor has a value of 0.0,
     * not null.
     */
    public double value;

    public DeviceNumericPollAnswer() {
    }

    public DeviceNumericPollAnswer(Date deviceTimestamp, Integer sessionId, String pollId, String questionId, double value) {
        this.deviceTimestamp = deviceTimestamp;
        this.sessionId = sessionId;
        this.pollId = Integer.valueOf(pollId);
        // Text that does not parse, such as "4a" or null, throws NumberFormatException before any
        // field after sessionId is set.
        this.questionId = Integer.valueOf(questionId);
        this.value = value;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

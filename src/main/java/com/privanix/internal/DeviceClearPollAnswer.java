/*
 * Carries a request to clear one answer. The no-arg constructor leaves every field null, and the
 * other constructor converts the poll and question ids from text.
 */
package com.privanix.internal;

import java.util.Date;

/**
 * Removes the user's answer to one question. The ids must be numeric text.
 */
public class DeviceClearPollAnswer extends PollServiceMessage {
    public static final String MESSAGE_NAME = "DeviceClearPollAnswerVer2";

    public Date deviceTimestamp;
    public Integer sessionId;
    public Integer pollId;
    public Integer questionId;

    public DeviceClearPollAnswer() {
    }

    public DeviceClearPollAnswer(Date deviceTimestamp, Integer sessionId, String pollId, String questionId) {
        this.deviceTimestamp = deviceTimestamp;
        this.sessionId = sessionId;
        // Integer.valueOf throws NumberFormatException for null, blank or non-numeric text such as
        // " 12", since it does not trim.
        this.pollId = Integer.valueOf(pollId);
        this.questionId = Integer.valueOf(questionId);
    }

    @Override
    protected String messageName() {
        // This wire name tags the message when it is sent.
        return MESSAGE_NAME;
    }
}

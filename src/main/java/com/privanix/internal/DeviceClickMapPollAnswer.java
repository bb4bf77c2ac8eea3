package com.privanix.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The points placed on a click map, each a range read as x (min) and y (max). The ids must be
 * numeric text.
 */
public class DeviceClickMapPollAnswer extends PollServiceMessage implements PollAnswer {
    public static final String MESSAGE_NAME = "DeviceClickMapPollAnswer";

    public List<AnswerPointData> answerPoints;
    public Date deviceTimestamp;
    public Integer pollId;
    public Integer questionId;
    public Integer sessionId;

    public DeviceClickMapPollAnswer() {
    }

    public DeviceClickMapPollAnswer(Date deviceTimestamp, Integer sessionId, String pollId, String questionId, List<NumericRange> points) {
        this.deviceTimestamp = deviceTimestamp;
        this.sessionId = sessionId;
        this.pollId = Integer.valueOf(pollId);
        // A non-numeric or null id throws NumberFormatException here.
        this.questionId = Integer.valueOf(questionId);
        this.answerPoints = new ArrayList<>();
        for (NumericRange point : points) {
            // Each range becomes one point, with min as x and max as y. A null points list throws.
            this.answerPoints.add(new AnswerPointData(point.getMin(), point.getMax()));
        }
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

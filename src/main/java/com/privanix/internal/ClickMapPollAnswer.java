/*
 * A poll answer message named DeviceClickMapPollAnswer that carries the points a user picked on a
 * click map.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClickMapPollAnswer extends PollServiceMessage implements DeviceMessage {
    public static final String MESSAGE_NAME = "DeviceClickMapPollAnswer";
    public List<AnswerPointData> answerPoints;
    public Date deviceTimestamp;
    public Integer pollId;
    public Integer questionId;
    public Integer sessionId;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public ClickMapPollAnswer() {
    }

    public ClickMapPollAnswer(Date deviceTimestamp, Integer sessionId, String pollId, String questionId, List<NumericRange> points) {
        this.deviceTimestamp = deviceTimestamp;
        this.sessionId = sessionId;
        // Integer.valueOf throws NumberFormatException if the poll or question id is not numeric
        // text.
        this.pollId = Integer.valueOf(pollId);
        this.questionId = Integer.valueOf(questionId);
        List<AnswerPointData> answerPointList = new ArrayList<>();
        // Each NumericRange becomes one AnswerPointData built from its min and max, in list order.
        for (NumericRange numericRange : points) {
            answerPointList.add(new AnswerPointData(numericRange.getMin(), numericRange.getMax()));
        }
        this.answerPoints = answerPointList;
    }
}

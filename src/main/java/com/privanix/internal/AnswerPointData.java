package com.privanix.internal;

/**
 * One point a user placed on a click map.
 */
public class AnswerPointData extends SessionSurveyMessage {

    public static final String MESSAGE_NAME = "DeviceClickMapAnswerPoint";

    public Double x;
    public Double y;

    public AnswerPointData() {
    }

    public AnswerPointData(Double x, Double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public NumericRange toClickMapAnswerPoint() {
        return new NumericRange(x, y);
    }
}

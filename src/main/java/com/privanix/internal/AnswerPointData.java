/*
 * Holds one click-map point as x and y, sent under its own message name.
 */
package com.privanix.internal;

/**
 * One point the user placed on a click map.
 */
public class AnswerPointData extends ItemMessage {
    public static final String MESSAGE_NAME = "DeviceClickMapAnswerPoint";

    public Double x;
    public Double y;

    public AnswerPointData() {
    }

    public AnswerPointData(Double x, Double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Passes x, then y, to a new NumericRange, so the point's two coordinates become that range's
     * two values.
     */
    public NumericRange toClickMapAnswerPoint() {
        return new NumericRange(x, y);
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

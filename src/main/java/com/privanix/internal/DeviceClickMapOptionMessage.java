/*
 * A poll-service message named DeviceClickMapOption carrying text and boxed x and y coordinates,
 * all null until set.
 */
package com.privanix.internal;

public class DeviceClickMapOptionMessage extends PollServiceMessage {

    public static final String MESSAGE_NAME = "DeviceClickMapOption";

    public String text;

    public Double x;
    public Double y;

    public DeviceClickMapOptionMessage() {
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

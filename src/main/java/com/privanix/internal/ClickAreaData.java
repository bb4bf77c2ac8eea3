package com.privanix.internal;

/**
 * A correct area of a click map on the wire.
 */
public class ClickAreaData extends ItemMessage {
    public static final String MESSAGE_NAME = "DeviceClickMapCorrectAnswer";

    /**
     * Boxed, so absent values stay null rather than reading as 0.
     */
    public Double x;
    public Double y;
    public Double xRadius;
    public Double yRadius;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

/*
 * Ties the ResultPoint fields to the message name DeviceClickMapPollResultPoint through
 * messageName.
 */
package com.privanix.internal;

/**
 * The registered ResultPoint.
 */
public class DeviceClickMapPollResultPoint extends ResultPoint {
    public static final String MESSAGE_NAME = "DeviceClickMapPollResultPoint";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

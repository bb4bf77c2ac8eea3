package com.privanix.internal;

/**
 * Where the audience placed one scatter-plot item on average.
 */
public class DevicePollResultScatterPlotItem extends ItemMessage {
    public static final String MESSAGE_NAME = "DevicePollResultScatterPlotItem";

    public Integer itemId;
    public Double x;
    public Double y;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

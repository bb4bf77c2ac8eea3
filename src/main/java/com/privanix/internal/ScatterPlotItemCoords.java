/*
 * Poll message that places one item, identified by itemId, at x and y coordinates.
 */
package com.privanix.internal;

public class ScatterPlotItemCoords extends PollServiceMessage {


    public static final String MESSAGE_NAME = "DeviceScatterPlotItemCoords";

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    
    public Double x;

    
    public Double y;

    
    public Integer itemId;
}

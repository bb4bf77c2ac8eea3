/*
 * Holds the average position of one scatter-plot item and exposes it through the
 * MatrixStatementResult accessors.
 */
package com.privanix.internal;

/**
 * Where the audience placed one scatter-plot item on average.
 */
public class DevicePollResultScatterPlotItem extends ItemMessage implements MatrixStatementResult {
    public static final String MESSAGE_NAME = "DevicePollResultScatterPlotItem";

    public Integer itemId;
    public Double x;
    public Double y;

    public Integer getStatementId() {
        // The item id acts as the statement id.
        return itemId;
    }

    public Double getAverage() {
        // The two value getters return the x and y fields as they stand.
        return x;
    }

    public Double getResponseCount() {
        return y;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}

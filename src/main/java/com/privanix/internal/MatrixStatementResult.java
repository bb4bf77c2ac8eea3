package com.privanix.internal;

/**
 * Where one item of a two-axis question was placed on average: x (getAverage) and y (getResponseCount).
 */
public interface MatrixStatementResult {
    Integer getStatementId();

    Double getAverage();

    /**
     * Despite its name, this is the item's y position.
     */
    Double getResponseCount();
}

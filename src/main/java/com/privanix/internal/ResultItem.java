package com.privanix.internal;

/**
 * One bar of a numeric question's results as the charts read it (NumericChartPoint is the one
 * built).
 */
public interface ResultItem {
    Integer getCount();

    Double getValue();

    String getLabel();

    String getKey();

    /**
     * The only primitive here; count and value are boxed and may be null.
     */
    float getPercent();
}

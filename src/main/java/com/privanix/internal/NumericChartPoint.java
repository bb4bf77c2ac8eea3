package com.privanix.internal;

/**
 * One bar of a numeric question's results: the value, how many gave it and their percentage.
 */
public class NumericChartPoint implements ResultItem {
    private final Integer count;
    private final Double value;
    private final Double percentage;
    private final String label;

    public NumericChartPoint(Integer count, Double value, Double percentage, String label) {
        this.count = count;
        this.value = value;
        this.percentage = percentage;
        this.label = label;
    }

    public Integer getCount() {
        return count;
    }

    public Double getValue() {
        return value;
    }

    public Double getPercentage() {
        return percentage;
    }

    /** The formatted percentage. */
    public String getLabel() {
        return label;
    }

    /** The value as text. */
    @Override
    public String getKey() {
        // String.valueOf turns a null value into "null", so the key is never null.
        return String.valueOf(value);
    }

    @Override
    public float getPercent() {
        // A missing percentage counts as 0, so the bar draws empty instead of failing when a null
        // Double is unboxed.
        return percentage == null ? 0 : percentage.floatValue();
    }
}

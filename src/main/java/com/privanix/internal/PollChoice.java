package com.privanix.internal;

/**
 * One result point of a click map: x, y and the number of clicks there.
 */
public class PollChoice {
    private final Double x;
    private final Double y;
    private final Integer count;

    /**
     * Each value may be null; none is checked or given a default here.
     */
    public PollChoice(Double x, Double y, Integer count) {
        this.x = x;
        this.y = y;
        this.count = count;
    }

    /** x */
    public Double getMin() {
        return x;
    }

    /** y */
    public Double getMax() {
        return y;
    }

    /** The number of clicks. */
    public Integer getIndex() {
        return count;
    }
}

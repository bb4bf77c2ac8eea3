package com.privanix.internal;

/**
 * One result point of a click map: where, and how many clicked there.
 */
public abstract class ResultPoint extends ItemMessage {
    /**
     * Boxed, so a point sent without x, y or count holds null.
     */
    public Double x;
    public Double y;
    public Integer count;
}

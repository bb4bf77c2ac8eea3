package com.privanix.internal;

/**
 * One correct range of a numeric question (NumericRange is the one built).
 */
public interface ScaleValue {
    /**
     * Boxed bounds; either may be null.
     */
    Double getMinimum();

    Double getMaximum();
}

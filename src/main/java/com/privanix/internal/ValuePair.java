package com.privanix.internal;

/**
 * A click-map point as x (first) and y (second); NumericRange is the one built.
 */
public interface ValuePair {
    /**
     * Both coordinates are boxed, so either may be null; check before unboxing.
     */
    Double getFirst();

    Double getSecond();
}

/*
 * A type constructed from two integer dimensions and two measured sizes.
 */
package com.privanix.internal;

public class DimensionPair {

    public DimensionPair(Integer horizontalDimension, Integer verticalDimension, Double measuredWidth, Double measuredHeight) {
    }
}

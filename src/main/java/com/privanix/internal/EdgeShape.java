package com.privanix.internal;

/**
 * The outline of one side of a shape, drawn from the origin along the x axis. This base draws a
 * straight side.
 */
public class EdgeShape {
    /**
     * Adds the side to path; length is the side's length and center its midpoint from the start.
     */
    public void buildEdgePath(float length, float center, float interpolation, PathBuilder path) {
        // A straight side ends at (length, 0). center and interpolation don't change it.
        path.lineTo(length, 0);
    }

    /**
     * True when the side leaves the bounds and must be merged with the corners as a separate piece.
     */
    public boolean forcesIntersection() {
        // A straight side stays within the bounds, so it never needs merging.
        return false;
    }
}

package com.privanix.internal;

/**
 * A correct area of a click map: centre x, y and radii, read as left, top, right and bottom
 * (ListItem is the one built).
 */
public interface Region {
    /**
     * Each value is boxed and may be null.
     */
    Double getLeft();

    Double getTop();

    Double getRight();

    Double getBottom();
}

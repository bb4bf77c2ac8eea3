package com.privanix.internal;

/**
 * A correct area of a click map (see ListItem).
 */
public class ClickArea extends ListItem {
    /**
     * Centre and radii pass straight to ListItem, unchecked and possibly null.
     */
    public ClickArea(Double x, Double y, Double xRadius, Double yRadius) {
        super(x, y, xRadius, yRadius);
    }
}

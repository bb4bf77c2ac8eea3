/*
 * Immutable record of one scatter-plot placement: an item id with its x and y position, each a
 * boxed Integer that may be null.
 */
package com.privanix.internal;

/**
 * Where the user placed one scatter-plot item.
 */
public class ScatterPoint {
    private final Integer itemId;
    private final Integer x;
    private final Integer y;

    public ScatterPoint(Integer itemId, Integer x, Integer y) {
        this.itemId = itemId;
        this.x = x;
        this.y = y;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    /**
     * Returns the same field as getItemId.
     */
    public Integer getId() {
        return itemId;
    }
}

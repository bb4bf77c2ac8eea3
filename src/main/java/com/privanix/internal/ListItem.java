package com.privanix.internal;

/**
 * One area of a click map: an ellipse with centre x, y and radii, read as left, top, right and
 * bottom.
 */
public class ListItem implements Region {
    private final Double x;
    private final Double y;
    private final Double xRadius;
    private final Double yRadius;

    public ListItem(Double x, Double y, Double xRadius, Double yRadius) {
        this.x = x;
        this.y = y;
        this.xRadius = xRadius;
        this.yRadius = yRadius;
    }

    /**
     * getLeft and getTop return the centre, not a corner.
     */
    public Double getLeft() {
        return x;
    }

    public Double getTop() {
        return y;
    }

    /**
     * getRight and getBottom return the radii, not edge coordinates.
     */
    public Double getRight() {
        return xRadius;
    }

    public Double getBottom() {
        return yRadius;
    }
}

/*
 * An immutable label with x and y coordinates, set at construction and read back through the
 * ClickPoint getters; either coordinate may be null.
 */
package com.privanix.internal;

/**
 * One labelled point of a click-map image.
 */
public class ClickMapPoint implements ClickPoint {
    private final String label;
    private final Double x;
    private final Double y;

    public ClickMapPoint(String label, Double x, Double y) {
        this.label = label;
        this.x = x;
        this.y = y;
    }

    public String getLabel() {
        return label;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }
}

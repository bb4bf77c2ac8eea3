/*
 * Immutable outline of a rectangle: each of the four corners has a ShapePathBuilder for its kind
 * and a CornerSizing for its size, and each of the four sides has an EdgeShape. The short
 * constructor derives all twelve fields from one corner and one size. The long constructor takes
 * every value separately. The getters return the stored references as they are, without copying or
 * null checks.
 */
package com.privanix.internal;

/**
 * The corners (kind and size) and sides of a rectangular shape.
 */
public class ShapeAppearance {
    private final ShapePathBuilder topLeftCorner;
    private final ShapePathBuilder topRightCorner;
    private final ShapePathBuilder bottomRightCorner;
    private final ShapePathBuilder bottomLeftCorner;
    private final CornerSizing topLeftCornerSize;
    private final CornerSizing topRightCornerSize;
    private final CornerSizing bottomRightCornerSize;
    private final CornerSizing bottomLeftCornerSize;
    /**
     * Sides are stored left, top, right, bottom, while corners run clockwise from top-left.
     */
    private final EdgeShape leftEdge;
    private final EdgeShape topEdge;
    private final EdgeShape rightEdge;
    private final EdgeShape bottomEdge;

    /**
     * Every corner of the given kind and size, with straight sides.
     */
    public ShapeAppearance(ShapePathBuilder corner, CornerSizing size) {
        // All four corners share the same corner and size objects, while each side gets its own
        // new default EdgeShape.
        this(corner, corner, corner, corner, size, size, size, size,
                new EdgeShape(), new EdgeShape(), new EdgeShape(), new EdgeShape());
    }

    /**
     * Several arguments share a type and order matters. For example, passing the bottom-left size
     * where the top-right one belongs still compiles, but it gives the wrong corner that size.
     */
    public ShapeAppearance(ShapePathBuilder topLeftCorner, ShapePathBuilder topRightCorner,
            ShapePathBuilder bottomRightCorner, ShapePathBuilder bottomLeftCorner,
            CornerSizing topLeftCornerSize, CornerSizing topRightCornerSize,
            CornerSizing bottomRightCornerSize, CornerSizing bottomLeftCornerSize,
            EdgeShape leftEdge, EdgeShape topEdge, EdgeShape rightEdge, EdgeShape bottomEdge) {
        this.topLeftCorner = topLeftCorner;
        this.topRightCorner = topRightCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.bottomLeftCorner = bottomLeftCorner;
        this.topLeftCornerSize = topLeftCornerSize;
        this.topRightCornerSize = topRightCornerSize;
        this.bottomRightCornerSize = bottomRightCornerSize;
        this.bottomLeftCornerSize = bottomLeftCornerSize;
        this.leftEdge = leftEdge;
        this.topEdge = topEdge;
        this.rightEdge = rightEdge;
        this.bottomEdge = bottomEdge;
    }

    public ShapePathBuilder getTopLeftCorner() {
        return topLeftCorner;
    }

    public ShapePathBuilder getTopRightCorner() {
        return topRightCorner;
    }

    public ShapePathBuilder getBottomRightCorner() {
        return bottomRightCorner;
    }

    public ShapePathBuilder getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    public CornerSizing getTopLeftCornerSize() {
        return topLeftCornerSize;
    }

    public CornerSizing getTopRightCornerSize() {
        return topRightCornerSize;
    }

    public CornerSizing getBottomRightCornerSize() {
        return bottomRightCornerSize;
    }

    public CornerSizing getBottomLeftCornerSize() {
        return bottomLeftCornerSize;
    }

    public EdgeShape getLeftEdge() {
        return leftEdge;
    }

    public EdgeShape getTopEdge() {
        return topEdge;
    }

    public EdgeShape getRightEdge() {
        return rightEdge;
    }

    public EdgeShape getBottomEdge() {
        return bottomEdge;
    }
}

package com.privanix.internal;

/**
 * Space a card keeps around its content for the shadow and, optionally, the rounded corners.
 */
final class CardMath {
    /**
     * What a rounded corner of radius r cuts off the content along each axis: r * (1 - cos 45°).
     */
    private static final double CORNER_INSET = 1 - Math.cos(Math.toRadians(45));

    private CardMath() {
    }

    /**
     * The shadow's width, plus the corner cut-off when content must not overlap the corners.
     */
    static float horizontalPadding(float radius, float maxElevation, boolean forCorners) {
        // E.g. radius 10, max elevation 4: 4 + 2.93 = 6.93 with corners, 4 without.
        return forCorners ? (float) (maxElevation + CORNER_INSET * radius) : maxElevation;
    }

    /**
     * As horizontalPadding, but the shadow falls further below the card, so it takes one and a half
     * times the elevation.
     */
    static float verticalPadding(float radius, float maxElevation, boolean forCorners) {
        // E.g. max elevation 4 gives 6; with corners of radius 10, 8.93.
        float shadow = maxElevation * 1.5f;
        return forCorners ? (float) (shadow + CORNER_INSET * radius) : shadow;
    }
}

package com.privanix.internal;

/**
 * Colour alpha helpers.
 */
public final class ColorAlpha {
    private ColorAlpha() {
    }

    /**
     * The colour with its alpha replaced (0 to 255).
     */
    public static int setAlpha(int color, int alpha) {
        // alpha must be 0 to 255; e.g. 128 on 0xFF112233 gives 0x80112233.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}

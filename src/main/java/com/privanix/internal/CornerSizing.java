package com.privanix.internal;

import android.graphics.RectF;

/**
 * The size of one corner, which may depend on the bounds of the shape.
 */
public interface CornerSizing {
    /**
     * Called with the shape's bounds, so a size can depend on them.
     */
    float getSize(RectF bounds);
}

package com.privanix.internal;

/**
 * A point on a click-map image (ClickMapPoint is the one built).
 */
public interface ClickPoint {
    /**
     * Boxed, so null is possible; check before unboxing.
     */
    Double getX();

    Double getY();
}

package com.privanix.internal;

/**
 * Theme attributes of the elevation tint (res/values/attrs_internal.xml).
 */
public final class ThemeAttrs {
    public static final int tintEnabled = R.attr.elevationOverlayEnabled;
    public static final int tintColor = R.attr.elevationOverlayColor;
    /**
     * The base colour that the elevation overlay colour is laid over.
     */
    public static final int baseColor = R.attr.colorSurface;

    private ThemeAttrs() {
    }
}

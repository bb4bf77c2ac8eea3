package com.privanix.internal;

/**
 * Drawable resource ids of the sign-in page.
 */
public final class DrawableIds {
    /**
     * Same resource as DrawableRes.backArrow.
     */
    public static final int ICON_BACK = R.drawable.back_arrow;

    private DrawableIds() {
    }
}

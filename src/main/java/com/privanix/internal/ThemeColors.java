package com.privanix.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Reads colour theme attributes and mixes colours.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    /**
     * The attribute's colour in the context's theme (a colour resource is looked up), or
     * defaultValue when the theme does not set a colour.
     */
    public static int resolveColor(Context context, int attr, int defaultValue) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultValue;
        }
        // A literal colour is returned directly. A reference to a colour resource is resolved
        // through its default colour.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            // A selector resource yields the colour of its default state.
            return ColorStateListCompat.getColorStateList(context, value.resourceId).getDefaultColor();
        }
        return defaultValue;
    }

    /**
     * Lays overlay over base, with overlay's own alpha scaled by fraction (0 gives base, 1 gives
     * overlay drawn over base).
     */
    public static int blend(int base, int overlay, float fraction) {
        // Source-over compositing. For example, an opaque base and an overlay alpha of 255 at
        // fraction 0.5 give top 0.5, alpha 1, and channels halfway between.
        float top = Color.alpha(overlay) / 255f * fraction;
        float bottom = Color.alpha(base) / 255f;
        float alpha = top + bottom * (1 - top);
        // Both colours are fully transparent; returning here avoids a division by zero in mix.
        if (alpha <= 0) {
            return Color.TRANSPARENT;
        }
        return Color.argb(
                Math.round(alpha * 255),
                mix(Color.red(base), Color.red(overlay), top, bottom, alpha),
                mix(Color.green(base), Color.green(overlay), top, bottom, alpha),
                mix(Color.blue(base), Color.blue(overlay), top, bottom, alpha));
    }

    private static int mix(int base, int overlay, float top, float bottom, float alpha) {
        // The premultiplied sum divided by the result alpha gives the straight channel value, e.g.
        // (255*0.5 + 0*1*0.5)/1 rounds to 128.
        return Math.round((overlay * top + base * bottom * (1 - top)) / alpha);
    }
}

package com.privanix.internal;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads boolean theme attributes.
 */
public final class ThemeBooleans {
    private ThemeBooleans() {
    }

    /**
     * The attribute's boolean value in the context's theme, or defaultValue when the theme does not
     * set it to a boolean.
     */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, theme references are followed to the final value.
        // Non-boolean types fall back to the default.
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            // Any non-zero data counts as true.
            return value.data != 0;
        }
        return defaultValue;
    }
}

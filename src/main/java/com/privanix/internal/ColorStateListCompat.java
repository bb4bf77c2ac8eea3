package com.privanix.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;

/**
 * Colour state lists from resources, themed where the platform allows it.
 */
public final class ColorStateListCompat {
    private ColorStateListCompat() {
    }

    /**
     * From API 23 the context's theme resolves attribute references in the list; older versions
     * use the plain resource lookup.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(id);
        }
        return context.getResources().getColorStateList(id);
    }
}

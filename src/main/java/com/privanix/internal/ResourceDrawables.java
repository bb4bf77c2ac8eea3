package com.privanix.internal;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;

/**
 * The project's name for ResourcesCompat: callers use its static getDrawable(Resources, int, Theme).
 */
public final class ResourceDrawables {
    private ResourceDrawables() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme)
            throws Resources.NotFoundException {
        return ResourcesCompat.getDrawable(res, id, theme);
    }
}

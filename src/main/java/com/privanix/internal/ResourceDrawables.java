package com.privanix.internal;

import androidx.core.content.res.ResourcesCompat;

/**
 * The project's name for ResourcesCompat: callers use its static getDrawable(Resources, int, Theme).
 */
public final class ResourceDrawables extends ResourcesCompat {
    private ResourceDrawables() {
    }
}

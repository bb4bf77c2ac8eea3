package com.privanix.internal;

import androidx.core.content.ContextCompat;

/**
 * The project's name for ContextCompat: callers use its static getDrawable(Context, int).
 */
public final class ThemeDrawables extends ContextCompat {
    private ThemeDrawables() {
    }
}

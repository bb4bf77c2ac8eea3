package com.privanix.internal;

import androidx.core.content.ContextCompat;

/**
 * The project's name for ContextCompat: callers use its static getColor(Context, int).
 */
public final class ColorCompat extends ContextCompat {
    private ColorCompat() {
    }
}

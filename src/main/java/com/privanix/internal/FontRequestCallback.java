package com.privanix.internal;

import android.graphics.Typeface;

/**
 * Told when a requested font is ready or could not be loaded.
 */
public interface FontRequestCallback {
    void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);

    void onFontRetrievalFailed(int reason);
}

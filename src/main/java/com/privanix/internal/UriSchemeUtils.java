package com.privanix.internal;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Checks on the Uris and sizes given to content loaders.
 */
public final class UriSchemeUtils {

    private UriSchemeUtils() {
    }

    /**
     * True for a concrete requested size: both dimensions positive.
     */
    public static boolean isValidDimensions(int width, int height) {
        // Zero or negative sizes fail, such as an unknown size.
        return width > 0 && height > 0;
    }

    public static boolean isContentUri(Uri uri) {
        // Null gives false. Only the content scheme passes, not file or http.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
}

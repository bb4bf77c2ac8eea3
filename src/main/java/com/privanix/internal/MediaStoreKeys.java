package com.privanix.internal;

import com.bumptech.glide.load.Option;

/**
 * Load options for content from a content provider.
 */
public final class MediaStoreKeys {
    /**
     * The length of the content in bytes, -1 when it is unknown; not set by default.
     */
    public static final Option<Long> LENGTH =
            Option.memory("com.privanix.internal.MediaStoreKeys.LENGTH", null);

    /**
     * Private: the class only holds option keys.
     */
    private MediaStoreKeys() {
    }
}

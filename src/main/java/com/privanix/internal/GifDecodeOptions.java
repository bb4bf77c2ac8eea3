package com.privanix.internal;

import com.bumptech.glide.load.Option;

/**
 * Load options for GIF decoding.
 */
public final class GifDecodeOptions {
    /**
     * When true, GIF decoders decline the data; false by default.
     */
    public static final Option<Boolean> GIF_DECODING_DISABLED =
            Option.memory("com.privanix.internal.GifDecodeOptions.GIF_DECODING_DISABLED", false);

    private GifDecodeOptions() {
    }
}

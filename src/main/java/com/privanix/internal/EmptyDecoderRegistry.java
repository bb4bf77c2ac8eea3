package com.privanix.internal;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * A transcoder that changes nothing: the resource comes back as it was given.
 */
public class EmptyDecoderRegistry<Z> implements ResourceTranscoder<Z, Z> {

    @Override
    public Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
        // Returns the same object, so recycling the result also recycles the input. Options are
        // ignored.
        return toTranscode;
    }
}

// Stand-in for com.bumptech.glide.load.resource.transcode.ResourceTranscoder (Glide is not served here): turns a
// resource of type Z into one of type R.
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}

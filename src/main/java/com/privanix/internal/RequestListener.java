package com.privanix.internal;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

/**
 * An interface that will receive a callback when a load succeeds or fails.
 *
 */
public interface RequestListener<R> {
    /**
     * Failure and success callbacks both receive a target typed to the same R.
     */
    boolean onLoadFailed(LoadException e, Object model, Target<R> target,
                         boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target,
                            DataSource dataSource, boolean isFirstResource);
}

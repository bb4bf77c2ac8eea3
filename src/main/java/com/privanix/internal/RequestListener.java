package com.privanix.internal;

import com.bumptech.glide.load.DataSource;

/**
 * An interface that will receive a callback when a load succeeds or fails.
 *
 */
public interface RequestListener<R> {
    /**
     * Failure and success callbacks both receive a target typed to the same R.
     */
    boolean onLoadFailed(LoadException e, Object model, RequestTarget<R> target,
                         boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, RequestTarget<R> target,
                            DataSource dataSource, boolean isFirstResource);
}

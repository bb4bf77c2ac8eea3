// Stand-in for com.bumptech.glide.request.target.Target (Glide is not served here): receives a loaded resource.
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's Target also has load-start, failure, clear and sizing callbacks.
 */
public interface Target<R> {
    void onResourceReady(R resource, Transition<? super R> transition);
}

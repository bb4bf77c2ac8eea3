package com.privanix.internal;

/** The discussion screen's name for the like events (see LikeEvent). */
public interface LikeRequest {
    interface Failure extends ErrorPayload {
        /**
         * Id of the post whose like failed.
         */
        Integer getPostId();
    }
}

package com.privanix.internal;

/** The discussion screen's name for the unlike events (see UnlikeEvent). */
public interface UnlikeRequest {
    /**
     * Unlike failures are read through this interface: the error plus the post id.
     */
    interface Failure extends ErrorPayload {
        Integer getPostId();
    }
}

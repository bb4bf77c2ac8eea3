package com.privanix.internal;

/**
 * A UI listener registered with the client; receives every published event.
 */
public interface ResponseHandler {
    /**
     * Called for every published event, whatever its kind.
     */
    void onResponse(DelegateProvider event);
}

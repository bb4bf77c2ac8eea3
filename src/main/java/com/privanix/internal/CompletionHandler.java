/*
 * Adapts Serializer's two callbacks to onSuccess and onFailure, so an implementer writes only
 * those two methods.
 */
package com.privanix.internal;

/**
 * Serializer under the names onSuccess / onFailure.
 */
public interface CompletionHandler<T> extends Serializer<T> {

    void onSuccess(T result);

    void onFailure(ApiError error);

    @Override
    default void handleResult(T result) {
        onSuccess(result);
    }

    @Override
    default void handleReply(ApiError apiError) {
        onFailure(apiError);
    }
}

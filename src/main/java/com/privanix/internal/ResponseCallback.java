package com.privanix.internal;

/**
 * A Serializer whose result and error arrive as onSuccess and onError.
 */
public abstract class ResponseCallback<T> implements Serializer<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ApiError error);

    @Override
    public void handleResult(T result) {
        onSuccess(result);
    }

    @Override
    public void handleReply(ApiError apiError) {
        onError(apiError);
    }
}

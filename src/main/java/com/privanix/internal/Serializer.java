/*
 * Callback that receives either a typed result or an ApiError reply.
 */
package com.privanix.internal;

public interface Serializer<T> {

    void handleResult(T result);

    void handleReply(ApiError apiError);

}

package com.privanix.internal;

/**
 * The listeners of an HttpRequest's answer.
 */
public class HttpResponse {

    public interface Listener<T> {
        void onResponse(T response);
    }

    /**
     * Not the top-level ErrorListener: this one receives HttpError.
     */
    public interface ErrorListener {
        void onErrorResponse(HttpError error);
    }
}

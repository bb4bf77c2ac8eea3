package com.privanix.internal;

/**
 * Receives the parsed answer of a successful HTTP request.
 */
public interface SuccessListener<T> {
    /**
     * T is the type the response body was parsed into.
     */
    void onResponse(T response);
}

package com.privanix.internal;

import java.io.IOException;

import okhttp3.Request;

/**
 * An HTTP request whose parsed response is of type T; RequestQueue runs it and hands it the answer.
 * Methods: 0 GET, 1 POST, 2 PUT, 3 DELETE.
 */
public abstract class HttpRequest<T> {

    /**
     * Indexed by method number. Any number outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    /** The queue keeps no cache, so every request goes to the server either way. */
    public void setShouldCache(boolean shouldCache) {
    }

    abstract Request toHttpRequest();

    /** On the main thread: the status and body, or the failure when no answer came. */
    abstract void deliver(int code, String text, IOException failure);
}

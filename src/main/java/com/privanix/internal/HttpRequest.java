package com.privanix.internal;

/**
 * An HTTP request whose parsed response is of type T.
 */
public abstract class HttpRequest<T> {
}

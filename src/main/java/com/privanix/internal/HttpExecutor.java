package com.privanix.internal;

import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * A layer of indirection between {@link HttpRequest} and the underlying connection logic.
 */
@Deprecated
public interface HttpExecutor {
    /**
     * Perform an HTTP request.
     *
     * @param request The request to perform.
     * @param headers Additional headers needed for this request, such as authentication headers.
     * @return The response resulting from this request.
     */
    HttpResponse execute(HttpRequest<?> request, Map<String, String> headers);
}

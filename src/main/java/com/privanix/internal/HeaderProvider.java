package com.privanix.internal;

import java.util.Map;

/**
 * Supplies the headers to send with {@link HttpRequest}s.
 */
public interface HeaderProvider {
    /**
     * A shared instance built by a default {@link ClientFactory.Builder}.
     */
    HeaderProvider DEFAULT_INSTANCE = new ClientFactory.Builder().build();

    /**
     * @return A map of header keys and values.
     */
    Map<String, String> getHeaders();
}

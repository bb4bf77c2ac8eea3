/*
 * Serves a fixed, read-only header map. The Builder is the public way to create one, and it always
 * builds the factory with no headers.
 */
package com.privanix.internal;

import java.util.Collections;
import java.util.Map;

/**
 * Headers fixed when the Builder builds them.
 */
public final class ClientFactory implements HeaderProvider {
    private final Map<String, String> headers;

    ClientFactory(Map<String, String> headers) {
        // Wrapped so that callers of getHeaders cannot change the map.
        this.headers = Collections.unmodifiableMap(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static final class Builder {
        public ClientFactory build() {
            return new ClientFactory(Collections.<String, String>emptyMap());
        }
    }
}

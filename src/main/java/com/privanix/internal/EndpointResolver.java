package com.privanix.internal;

/**
 * Maps an access code to the host that serves it.
 */
public interface EndpointResolver {
    String resolve(String tagKey);

    boolean isAllowed(String tag, String value);
}

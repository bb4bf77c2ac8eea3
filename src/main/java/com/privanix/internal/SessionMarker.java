package com.privanix.internal;

/**
 * Marker interface.
 */
public interface SessionMarker {
}

package com.privanix.internal;

/**
 * What a ResourceHandleHolder event carries; no members of it are used.
 */
public interface ResourceHandle {
}

package com.privanix.internal;

/**
 * Adds nothing to BaseShape and uses its behaviour unchanged.
 */
public class FallbackShape extends BaseShape {
}

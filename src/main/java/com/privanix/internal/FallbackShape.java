package com.privanix.internal;

/**
 * Adds nothing to RequestStarted and uses its behaviour unchanged.
 */
public class FallbackShape extends RequestStarted {
}

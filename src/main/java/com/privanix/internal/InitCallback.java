package com.privanix.internal;

/**
 * Callback handed to a {@link ContextInitializer2}, to be called by the initializer itself.
 */
public interface InitCallback {
}

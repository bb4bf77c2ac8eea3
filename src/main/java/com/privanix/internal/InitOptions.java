package com.privanix.internal;

/**
 * Options handed to a {@link ContextInitializer2}.
 */
public interface InitOptions {
}

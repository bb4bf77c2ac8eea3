package com.privanix.internal;

/**
 * A core event as the main screen receives it (see DelegateProvider).
 */
public interface ClientEvent {
}

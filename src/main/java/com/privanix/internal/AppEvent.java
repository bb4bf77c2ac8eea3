package com.privanix.internal;

/**
 * Base of the device events published to the UI listeners.
 */
public class AppEvent implements DelegateProvider {
}

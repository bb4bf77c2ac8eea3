package com.privanix.internal;

/**
 * Base of status events the core publishes to the UI listeners.
 */
public class ServiceBase implements DelegateProvider {
}

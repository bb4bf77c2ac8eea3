package com.privanix.internal;

/**
 * Base of events that hand session state to the UI listeners.
 */
public abstract class BaseSessionHolder implements DelegateProvider {
}

package com.privanix.internal;

/**
 * Base of some core events to the UI.
 */
public class ServiceBase implements DelegateProvider {
}

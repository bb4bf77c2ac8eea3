package com.privanix.internal;

/**
 * Base of the events that carry one item to the UI.
 */
public class ItemHolderBase implements DelegateProvider {
}

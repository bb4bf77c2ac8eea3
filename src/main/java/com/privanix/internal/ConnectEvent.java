package com.privanix.internal;

/**
 * Base of the join and leave events.
 */
public class ConnectEvent implements DelegateProvider {
}

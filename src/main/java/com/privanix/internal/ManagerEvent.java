package com.privanix.internal;

/**
 * Base of the events managers send each other through ManagerContext.dispatchResponse.
 */
public class ManagerEvent {
}

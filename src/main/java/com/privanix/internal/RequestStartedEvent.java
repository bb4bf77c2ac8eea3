package com.privanix.internal;

/**
 * An account request was sent.
 */
public class RequestStartedEvent implements RequestEvent {
}

package com.privanix.internal;

/**
 * An info request was sent.
 */
public class InfoRequestStartedEvent implements RequestEvent {
}

package com.privanix.internal;

/**
 * An event sent through EventDispatcher; its kinds come with the profile manager.
 */
public interface OutgoingEvent {
}

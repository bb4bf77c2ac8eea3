package com.privanix.internal;

/**
 * Base of SessionHolder, the poll state event.
 */
public abstract class BaseEvent implements PollEvent {
}

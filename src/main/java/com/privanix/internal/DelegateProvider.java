package com.privanix.internal;

/**
 * An event the core publishes to the UI listeners. The main screen reads it as a ClientEvent, the
 * project screen as a MeetingEvent.
 */
public interface DelegateProvider extends ClientEvent, MeetingEvent {
}

package com.privanix.internal;

/**
 * A core event as the project screen receives it (see DelegateProvider).
 */
public interface MeetingEvent {
}

package com.privanix.internal;

/**
 * Base of requests sent to the meeting service.
 */
public abstract class OutgoingMessage extends MeetingServiceMessage {
}

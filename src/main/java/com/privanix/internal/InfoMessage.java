package com.privanix.internal;

/**
 * Base of the information messages of the meeting service.
 */
public abstract class InfoMessage extends MeetingServiceMessage {
}

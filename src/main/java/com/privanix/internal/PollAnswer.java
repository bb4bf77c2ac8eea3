package com.privanix.internal;

/**
 * Marker of a poll message kind.
 */
public interface PollAnswer {
}

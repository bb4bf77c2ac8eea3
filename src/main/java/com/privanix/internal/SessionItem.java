package com.privanix.internal;

/** A session of the meeting, as the discussion manager reads it. */
public interface SessionItem {
    /**
     * Boxed, so a session without an id returns null.
     */
    Integer getId();
}

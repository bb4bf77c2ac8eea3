package com.privanix.internal;

import java.util.List;

/** The meeting's current sessions, as the discussion manager reads a session list message. */
public interface SessionListMessage<T extends SessionItem> {
    /**
     * Typed by T, so each message kind returns its own session class.
     */
    List<T> getSessionList();
}

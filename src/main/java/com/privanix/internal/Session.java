package com.privanix.internal;

/**
 * The session an ActivityHost serves (only named by ActivityHost).
 */
public interface Session {
}

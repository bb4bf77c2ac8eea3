package com.privanix.internal;

/**
 * The poll carried by SessionHolder.
 */
public interface SessionDetails extends PollState {
}

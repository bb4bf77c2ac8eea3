package com.privanix.internal;

/**
 * Named by PollActionListener only; no members of it are used.
 */
public class PollResults {
}

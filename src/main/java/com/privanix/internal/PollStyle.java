package com.privanix.internal;

/**
 * Named by PollWrapper only; no members of it are used.
 */
public class PollStyle {
}

package com.privanix.internal;

/**
 * Placeholder for a poll question of a kind the app does not know.
 */
public class UnsupportedQuestion extends MessageQuestion {
}

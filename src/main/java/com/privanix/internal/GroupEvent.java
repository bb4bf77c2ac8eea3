package com.privanix.internal;

/**
 * A change to a SelectableGroup; no members of it are used.
 */
public class GroupEvent {
}

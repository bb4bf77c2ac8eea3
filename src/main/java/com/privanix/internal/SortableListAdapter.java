package com.privanix.internal;

/**
 * The discussion's post list adapter; its members come with the discussion screens.
 */
public class SortableListAdapter {
}

package com.privanix.internal;

/**
 * Holds a group's items: the first itemCount slots of items are in use.
 */
public abstract class SelectableGroupBase {
    /**
     * Starts as an empty array with itemCount zero.
     */
    protected GroupItem[] items = new GroupItem[0];
    protected int itemCount = 0;

    public abstract void onGroupChanged(GroupEvent e);
}

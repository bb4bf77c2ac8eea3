package com.privanix.internal;

/**
 * An item of a SelectableGroup that can be switched on and off.
 */
public interface GroupItem {
    void setActive(boolean active);
}
